/*
 * Drives the events feed tab of MainActivity, covering listing and paging, the mobile-data notice,
 * liking, commenting, calling a poster, long comment lists, refresh on return, refused and empty
 * replies, and rows with images or video. Events are seeded through the API before the activity
 * launches, so the first load already sees them. The public static helpers seed and read events,
 * open the tab, find a laid-out row by adapter position, and click an entry of a row's action
 * popup. MineFragmentTest also uses post.
 */
package com.zk.carparts.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.activity.FangDaActivity;
import com.zk.carparts.activity.MessageDetaliActivity;
import com.zk.carparts.bean.RecycleBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import static com.zk.carparts.activity.SendInforMationActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events feed, liking, commenting and calling the poster. */
public class MessageFragmentTest extends Harness {

    /**
     * Every seeded event has the same type and telephone, which the feed and dial tests assert; it
     * returns the user id it was given.
     */
    public static String post(String user, String content) {
        call("Events/addEvent", "user_id", user, "content", content, "type", "求购", "telephone", "13900000009");
        return user;
    }

    /**
     * Returns the first entry of page 1 of all events, which these tests treat as the latest post;
     * an empty data array makes get(0) throw.
     */
    public static JsonObject newest() {
        return new JsonParser().parse(call("Events/getAllEvents", "page", "1")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /**
     * Switches MainActivity to the message tab through SendInforMationActivityTest.tab and returns
     * the fragment's view.
     */
    public static View feed(MainActivity main) {
        return tab(main, R.id.main_rb_message, MessageFragment.class);
    }

    /**
     * n is an adapter position; subtracting the first visible position turns it into a child
     * index, so the row must be laid out or null comes back. Position 0 is not an event, which is
     * why the tests start at 1.
     */
    public static View row(View feed, int n) {
        ListView list = feed.findViewById(R.id.frag_message_rcv);
        return list.getChildAt(n - list.getFirstVisiblePosition());
    }

    /**
     * The row's like button opens the popup; the entry is found in the latest popup's content,
     * clicked, settled, and returned so the caller can check it afterwards.
     */
    public static View pop(View row, int entry) {
        row.findViewById(R.id.iv_mfai_dz).performClick();
        View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry);
        item.performClick();
        settle();
        return item;
    }

    @Test
    public void feedShowsEventsPagesAndOpensOne() {
        logIn("2");
        JsonObject other = signUp("1");
        // Twelve events span two pages: the newest is at row 1, and once the footer loads page
        // two, the oldest sits at position 12.
        for (int i = 0; i < 12; i++) {
            post(other.get("user_id").getAsString(), "货" + i);
        }
        MainActivity main = launch(MainActivity.class);
        View feed = feed(main);
        // Robolectric's default active network is mobile, so the feed shows its data-traffic
        // notice dialog.
        assertEquals("当前为数据流量浏览", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        // Row texts in order: store name, type, phone, content, and the time label for an event
        // posted moments ago.
        assertEquals(Arrays.asList(other.get("store_name").getAsString(), "求购", "13900000009", "货11", "刚刚"), texts(row(feed, 1)));
        feed.findViewById(R.id.xlistview_footer_hint).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        ListView list = feed.findViewById(R.id.frag_message_rcv);
        assertEquals("货0", ((RecycleBean.DataBean) list.getItemAtPosition(12)).getContent());
        row(feed, 1).performClick();
        Intent detail = next(main);
        assertEquals(MessageDetaliActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the events_id of the tapped item.
        assertEquals(((RecycleBean.DataBean) list.getItemAtPosition(1)).getEvents_id(), detail.getStringExtra("events_id"));
    }

    @Test
    public void noMobileDataNoticeOnWifi() {
        logIn("2");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network replaces the default mobile one, so no notice dialog is
        // expected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        feed(launch(MainActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void likeAndUnlike() {
        String me = logIn("2");
        post(signUp("1").get("user_id").getAsString(), "可点赞");
        View feed = feed(launch(MainActivity.class));
        // After a like, the server lists this user as the first praise and the row's like line is
        // visible.
        pop(row(feed, 1), R.id.tv_pw_zan);
        assertEquals(me, newest().getAsJsonArray("praise").get(0).getAsJsonObject().get("user_id").getAsString());
        assertEquals(View.VISIBLE, row(feed, 1).findViewById(R.id.line_mfai_zan).getVisibility());
        // The cancel entry stays visible after its click; the server's praise becomes JSON null
        // and the like line is hidden.
        View cancel = pop(row(feed, 1), R.id.tv_pw__qx_zan);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertTrue(newest().get("praise").isJsonNull());
        assertEquals(View.GONE, row(feed, 1).findViewById(R.id.line_mfai_zan).getVisibility());
    }

    @Test
    public void comment() {
        logIn("2");
        post(signUp("1").get("user_id").getAsString(), "可评论");
        View feed = feed(launch(MainActivity.class));
        // The comment entry reveals the input bar; sending with empty text only shows a toast,
        // while typed text reaches both the server and the row.
        pop(row(feed, 1), R.id.tv_pw_pinglun);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.ll_fm_pl).getVisibility());
        feed.findViewById(R.id.tv_fm_commit_fs).performClick();
        assertEquals("请输入评论内容", toast());
        ((TextView) feed.findViewById(R.id.et_fm_commit_content)).setText("好货");
        feed.findViewById(R.id.tv_fm_commit_fs).performClick();
        settle();
        assertEquals("好货", newest().getAsJsonArray("comment").get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(texts(row(feed, 1)).containsAll(Arrays.asList("可评论", "好货")));
    }

    @Test
    public void callPoster() {
        logIn("1");
        post(signUp("2").get("user_id").getAsString(), "来电");
        MainActivity main = launch(MainActivity.class);
        View row = row(feed(main), 1);
        // The phone icon starts ACTION_DIAL with the poster's number, and the call line below
        // starts ACTION_CALL.
        row.findViewById(R.id.iv_mfai_dh).performClick();
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());
        row.findViewById(R.id.line_mfai_gophonr).performClick();
        assertEquals(Intent.ACTION_CALL, next(main).getAction());
    }

    @Test
    public void textRowsAndMoreThanSixComments() {
        String me = logIn("2");
        post(signUp("1").get("user_id").getAsString(), "多评");
        String event = newest().get("events_id").getAsString();
        // Seven comments on one event: the row's comment list shows 6, a text-only event hides the
        // image grid, and the more link opens that event's detail.
        for (int i = 0; i < 7; i++) {
            call("Events/commentEvent", "user_id", me, "events_id", event, "content", "评" + i);
        }
        MainActivity main = launch(MainActivity.class);
        View row = row(feed(main), 1);
        assertEquals(View.GONE, row.findViewById(R.id.igv_mfai_ima).getVisibility());
        assertEquals(6, ((ListView) row.findViewById(R.id.nlv_mfai_comment)).getAdapter().getCount());
        row.findViewById(R.id.tv_mfai_gd).performClick();
        assertEquals(event, next(main).getStringExtra("events_id"));
    }

    /**
     * The same footer click and 3-second idle that other tests write inline to load the next page.
     */
    static void loadMore(View feed) {
        feed.findViewById(R.id.xlistview_footer_hint).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    @Test
    public void aLikeOnAnEarlierPageShowsAndANewEventTopsTheFeedOnReturn() {
        String other = signUp("1").get("user_id").getAsString();
        logIn("2");
        for (int i = 0; i < 12; i++) {
            post(other, "页" + i);
        }
        // A controller lets the activity be cycled through restart later in the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View feed = feed(main.get());
        loadMore(feed);
        // The like is given after page two has loaded, and row 1 still shows it.
        pop(row(feed, 1), R.id.tv_pw_zan);
        assertEquals(View.VISIBLE, row(feed, 1).findViewById(R.id.line_mfai_zan).getVisibility());
        // An event posted while the screen is away; after restart and resume it is at position 1,
        // ahead of the previous newest.
        post(other, "新");
        main.pause().stop().restart().start().resume();
        settle();
        ListView list = feed.findViewById(R.id.frag_message_rcv);
        assertEquals(Arrays.asList("新", "页11"), Arrays.asList(((RecycleBean.DataBean) list.getItemAtPosition(1)).getContent(),
                ((RecycleBean.DataBean) list.getItemAtPosition(2)).getContent()));
    }

    @Test
    public void aRefusedFirstLoadKeepsPageOne() {
        logIn("2");
        post(signUp("1").get("user_id").getAsString(), "稍后");
        // The first load gets code 603 with a message, and that message appears as a toast.
        fault("Events/getAllEvents", "{\"code\":603,\"msg\":\"请稍后\"}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View feed = feed(main.get());
        assertEquals("请稍后", toast());
        // The carparts.server property is set to the harness server's url before pause and resume,
        // after which page one shows the seeded event.
        System.setProperty("carparts.server", server.url());
        main.pause().resume();
        settle();
        assertTrue(texts(row(feed, 1)).contains("稍后"));
    }

    @Test
    public void anEmptyFeedShowsItsHint() {
        logIn("2");
        // A success reply with an empty data array shows the no-message hint.
        fault("Events/getAllEvents", "{\"code\":200,\"msg\":\"ok\",\"data\":[]}");
        View feed = feed(launch(MainActivity.class));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.tv_message_no).getVisibility());
    }

    /**
     * Builds one event as raw JSON; images and videos are inserted as given, so a caller can pass
     * an array, [] or null.
     */
    static String event(String content, String time, String images, String videos) {
        return "{\"events_id\":\"1\",\"store_name\":\"店\",\"type\":\"求购\",\"telephone\":\"13900000009\",\"content\":\""
                + content + "\",\"post_time\":\"" + time + "\",\"file_img\":" + images + ",\"file_video\":" + videos + "}";
    }

    @Test
    public void oldDatesAndPostsWithVideosOrImages() {
        logIn("2");
        // Dated one month and one day back in the reply's time format; the row should show
        // characters 5 to 15, so "yyyy-MM-dd HH:mm:ss" shows as its "MM-dd HH:mm" part.
        String old = LocalDateTime.now().minusDays(1).minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String img = "{\"filepath\":\"" + server.url() + "/a.jpg\",\"events_id\":\"1\"}";
        String video = "[{\"filepath\":\"" + server.url() + "/v.mp4\"}]";
        // Three events: images only, two images plus a video, and a video with null images.
        fault("Events/getAllEvents", "{\"code\":200,\"msg\":\"ok\",\"data\":[" + event("图", old, "[" + img + "]", "[]") + ","
                + event("视频图", old, "[" + img + "," + img + "]", video) + "," + event("视频", old, "null", video) + "]}");
        MainActivity main = launch(MainActivity.class);
        ListAdapter rows = ((ListView) feed(main).findViewById(R.id.frag_message_rcv)).getAdapter();
        // Row 1 shows its image grid; reusing that view for row 3, whose images are null, must
        // hide the grid again.
        View row = rows.getView(1, null, null);
        assertEquals(old.substring(5, 16), ((TextView) row.findViewById(R.id.tv_mfai_time)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.igv_mfai_ima).getVisibility());
        rows.getView(3, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.igv_mfai_ima).getVisibility());
        // Clicking row 2's grid at position 1 with a null view opens FangDaActivity with position
        // 1.
        AdapterView<?> grid = rows.getView(2, null, null).findViewById(R.id.igv_mfai_ima);
        grid.performItemClick(null, 1, 1);
        Intent picture = next(main);
        assertEquals(FangDaActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(1, picture.getIntExtra("position", 0));
    }
}
