package com.zk.carparts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.request.RequestCall;
import com.zk.carparts.utils.SharedfUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the replacement server (one per run), waiting for the app's HTTP calls, and
 * reading what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected static BackendServer server;
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int phones;
    private static HttpServer front;
    private static final Map<String, String> faults = Collections.synchronizedMap(new HashMap<>());

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("carparts.server", server.url());
    }

    /**
     * Until the test ends, the app's requests to that action (e.g. "User/login") get this raw body, as a
     * faulty server may answer (null: a failed call, HTTP 500 with no body); all other requests still
     * reach the replacement server.
     */
    public static void fault(String action, String body) {
        if (front == null) {
            try {
                front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            front.createContext("/", Harness::pass);
            front.start();
        }
        faults.put(action, body);
        System.setProperty("carparts.server", "http://127.0.0.1:" + front.getAddress().getPort());
    }

    @After
    public void clearFaults() {
        faults.clear();
        System.setProperty("carparts.server", server.url());
    }

    private static void pass(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().replaceFirst("^/carparts/api/", "");
        byte[] in = ex.getRequestBody().readAllBytes();
        byte[] out;
        int status = 200;
        if (faults.containsKey(action)) {
            out = faults.get(action) == null ? new byte[0] : faults.get(action).getBytes("UTF-8");
            status = faults.get(action) == null ? 500 : 200;
        } else {
            Request.Builder request = new Request.Builder().url(server.url() + ex.getRequestURI());
            if ("POST".equals(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                request.post(RequestBody.create(type == null ? null : MediaType.parse(type), in));
            }
            try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
                out = response.body().bytes();
                status = response.code();
                ex.getResponseHeaders().set("Content-Type", String.valueOf(response.header("Content-Type")));
            }
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the main looper until the app's HTTP calls have answered and nothing is left to do. */
    public static void settle() {
        OkHttpClient client;
        try {
            Field field = RequestCall.class.getDeclaredField("CLIENT");
            field.setAccessible(true);
            client = (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = client.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    /** The text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** A phone number no test has used yet. */
    public static String newPhone() {
        return String.format("139%08d", ++phones + (System.nanoTime() % 1000) * 10000);
    }

    /** Registers a user of that type ("1" supplier, "2" retailer) in city 401 as another device would; returns its data. */
    public static JsonObject signUp(String type) {
        String phone = newPhone();
        call("Public/sendCode", "telephone", phone);
        String json = call("1".equals(type) ? "User/supplierReg" : "User/purchasingReg", "telephone", phone,
                "store_name", "店" + phone, "user_name", "联系人" + phone, "area_id", "401", "brand_id", "1",
                "tel_code", server.lastCode(phone));
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
    }

    /** Signs up a user of that type and saves it as the app's logged-in user; returns its user_id. */
    public static String logIn(String type) {
        String id = signUp(type).get("user_id").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        SharedfUtils.isSetUserId(app, id);
        SharedfUtils.isSetUserState(app, "1");
        SharedfUtils.isSetUserType(app, type);
        return id;
    }

    /** Calls the server directly (as another device would) and returns the JSON text. */
    public static String call(String path, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + "/carparts/api/" + path).post(form.build()).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
