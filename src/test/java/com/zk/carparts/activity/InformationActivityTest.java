/*
 * Tests the notification list reached from the feed's left title icon. The shared helpers work as
 * follows: open launches MainActivity, taps that icon and launches the InformationActivity it
 * started, and notes counts the Index/getMsg entries the server holds for a user. Each test posts
 * an event as the logged-in user and has freshly signed-up users like or comment on it through the
 * server API. It then checks the rows, clearing, a failed refresh and the date display.
 */
package com.zk.carparts.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.fragment.HistoryTest;

import org.junit.Test;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import static com.zk.carparts.fragment.MessageFragmentTest.feed;
import static com.zk.carparts.fragment.MessageFragmentTest.newest;
import static com.zk.carparts.fragment.MessageFragmentTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Notifications of likes and comments on my events, and clearing them. */
public class InformationActivityTest extends Harness {

    static InformationActivity open() {
        MainActivity main = launch(MainActivity.class);
        feed(main).findViewById(R.id.title_iv_l).performClick();
        Intent intent = next(main);
        // Asserting the target first makes a wrong icon destination fail here rather than in a
        // later lookup.
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
        return launch(InformationActivity.class, intent);
    }

    static int notes(String me) {
        // Counts the reply's data array straight from the server, so clearing is checked without
        // relying on the list view.
        return new JsonParser().parse(call("Index/getMsg", "user_id", me)).getAsJsonObject().getAsJsonArray("data").size();
    }

    @Test
    public void notificationsOfLikesAndComments() {
        String me = logIn("1");
        post(me, "被赞");
        String event = newest().get("events_id").getAsString();
        JsonObject other = signUp("1");
        String id = other.get("user_id").getAsString();
        call("Events/praiseEvent", "user_id", id, "events_id", event);
        call("Events/commentEvent", "user_id", id, "events_id", event, "content", "不错");
        ListView list = open().findViewById(R.id.infor_lv);
        // Notification rows start at child 1; the comment, made after the like, shows above it,
        // and both read as unread with the just-now time.
        assertEquals(Arrays.asList("联系人" + other.get("telephone").getAsString(), "刚刚", "不错", "未读"), texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("联系人" + other.get("telephone").getAsString(), "刚刚", "赞", "未读"), texts(list.getChildAt(2)));
    }

    @Test
    public void clearNotifications() {
        String me = logIn("2");
        InformationActivity info = open();
        click(info, R.id.title_tv_r);
        assertEquals("没有可以清空的消息", toast());
        post(me, "清空");
        String event = newest().get("events_id").getAsString();
        call("Events/praiseEvent", "user_id", signUp("2").get("user_id").getAsString(), "events_id", event);
        call("Events/commentEvent", "user_id", signUp("1").get("user_id").getAsString(), "events_id", event, "content", "评");
        info = open();
        // The adapter counts two entries besides the notifications, so subtracting 2 leaves the
        // like and the comment, that is 2.
        assertEquals(2, ((ListView) info.findViewById(R.id.infor_lv)).getAdapter().getCount() - 2);
        click(info, R.id.title_tv_r);
        assertEquals(0, notes(me));
        assertEquals(0, ((ListView) info.findViewById(R.id.infor_lv)).getAdapter().getCount() - 2);
        // Clearing removes notifications only; the comment itself stays on the event.
        assertEquals(1, newest().getAsJsonArray("comment").size());
        // A like made after clearing must create a fresh notification, and a second clear from a
        // newly opened list must remove it too.
        call("Events/praiseEvent", "user_id", signUp("1").get("user_id").getAsString(), "events_id", event);
        click(open(), R.id.title_tv_r);
        assertEquals(0, notes(me));
    }

    @Test
    public void aFailedRefreshShowsNoStaleRows() {
        String me = logIn("1");
        post(me, "刷新");
        call("Events/praiseEvent", "user_id", signUp("1").get("user_id").getAsString(), "events_id", newest().get("events_id").getAsString());
        ListView list = open().findViewById(R.id.infor_lv);
        // With Index/getMsg made to fail, a pull refresh must not leave the earlier like row on
        // screen. Idling two seconds lets any delayed refresh step run before settle.
        fault("Index/getMsg", null);
        HistoryTest.pull(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertFalse(texts(list).contains("赞"));
    }

    @Test
    public void aNotificationWeeksOldIsNotYesterday() {
        String me = logIn("1");
        post(me, "旧");
        call("Events/praiseEvent", "user_id", signUp("1").get("user_id").getAsString(), "events_id", newest().get("events_id").getAsString());
        JsonObject reply = new JsonParser().parse(call("Index/getMsg", "user_id", me)).getAsJsonObject();
        // A time one month and one day back, in epoch seconds, is written into the first
        // notification and served as the reply. The row must then show an MM-dd HH:mm date rather
        // than a relative day.
        long old = LocalDateTime.now().minusDays(1).minusMonths(1).atZone(ZoneId.systemDefault()).toEpochSecond();
        reply.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("request_time", old);
        fault("Index/getMsg", reply.toString());
        ListView list = open().findViewById(R.id.infor_lv);
        // Multiplying by 1000 is needed because request_time is in seconds and Date takes
        // milliseconds.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(old * 1000)), texts(list.getChildAt(1)).get(1));
    }
}
