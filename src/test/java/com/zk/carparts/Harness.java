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

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("carparts.server", server.url());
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
