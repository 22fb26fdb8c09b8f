/*
 * Drives the Mine tab: the store header, the user's own events grouped in a timeline, paging,
 * deleting an event, and opening the send screen. Events are seeded with post from
 * MessageFragmentTest. day reaches the nested list inside timeline position 2, and newestOf reads
 * the first of the user's events from the API to confirm server state. The last test feeds a
 * canned reply through fault.
 */
package com.zk.carparts.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.activity.MessageDetaliActivity;
import com.zk.carparts.activity.SendInforMationActivity;
import com.zk.carparts.bean.MineSendMessBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static com.zk.carparts.activity.SendInforMationActivityTest.openSend;
import static com.zk.carparts.activity.SendInforMationActivityTest.tab;
import static com.zk.carparts.fragment.MessageFragmentTest.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My own events timeline on the Mine tab, and deleting one of my events. */
public class MineFragmentTest extends Harness {

    /**
     * Timeline position 2 holds a group of events as its own nested list; the child index is
     * adjusted for scrolling, so that row must be laid out.
     */
    static ListView day(View mine) {
        ListView list = mine.findViewById(R.id.frag_mine_rcv);
        return list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.lv_imsm_preson_mess);
    }

    /**
     * Returns the content of the first event on page 1 of the user's own events, as the server
     * reports it.
     */
    static String newestOf(String me) {
        return new JsonParser().parse(call("Personal/getPersonalAllEvents", "user_id", me, "page", "1")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void timelineShowsMyEvents() {
        String me = logIn("1");
        // Another user's event is seeded as well; only this user's two appear, newest first.
        post(signUp("2").get("user_id").getAsString(), "别人的");
        post(me, "一");
        post(me, "二");
        MainActivity main = launch(MainActivity.class);
        View mine = tab(main, R.id.main_rb_mine, MineFragment.class);
        JsonObject info = new JsonParser().parse(call("Personal/getStoreIntroduction", "user_id", me)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(info.get("store_name").getAsString(), ((TextView) mine.findViewById(R.id.frag_mine_name)).getText().toString());
        assertEquals(info.get("telephone").getAsString(), ((TextView) mine.findViewById(R.id.frag_mine_phone)).getText().toString());
        assertEquals(Arrays.asList("二", "一"), texts(day(mine)));
        // The time label in that group's row is INVISIBLE.
        assertEquals(View.INVISIBLE, ((ListView) mine.findViewById(R.id.frag_mine_rcv)).getChildAt(2).findViewById(R.id.tv_imsm_time).getVisibility());
        day(mine).getChildAt(0).performClick();
        Intent detail = next(main);
        assertEquals(MessageDetaliActivity.class.getName(), detail.getComponent().getClassName());
        // The send button, then the text entry of its popup, opens the send screen with send_type
        // "1".
        SendInforMationActivity send = openSend(main, mine.findViewById(R.id.image_iv_send), R.id.popu_tv_sendtext);
        assertEquals("1", send.getIntent().getStringExtra("send_type"));
    }

    @Test
    public void timelinePagesAndDeletesOne() {
        String me = logIn("2");
        // Twelve events land in one group, which holds all 12 once the second page has loaded.
        for (int i = 0; i < 12; i++) {
            post(me, "第" + i);
        }
        View mine = tab(launch(MainActivity.class), R.id.main_rb_mine, MineFragment.class);
        mine.findViewById(R.id.xlistview_footer_hint).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        ListView list = mine.findViewById(R.id.frag_mine_rcv);
        assertEquals(12, ((MineSendMessBean) list.getItemAtPosition(2)).getPersonEventBeenData().size());
        // Scrolling to position 2 lays that row out so day() can reach it.
        list.setSelection(2);
        settle();
        // Deletes the first, newest event through the popup's confirm entry; afterwards both the
        // server and the list start at the next one.
        day(mine).getChildAt(0).findViewById(R.id.item_mine_del).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tv_del).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertEquals("第10", newestOf(me));
        assertEquals("第10", texts(day(mine)).get(0));
    }

    @Test
    public void timelineShowsEventsWithAnEmptyImageList() {
        logIn("1");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // Both events carry an empty file_img array; the second also has a video, and its row adds
        // one more text after its content.
        fault("Personal/getPersonalAllEvents", "{\"code\":200,\"msg\":\"ok\",\"data\":[{\"events_id\":1,\"content\":\"文\",\"post_time\":\""
                + now + "\",\"file_img\":[]},{\"events_id\":2,\"content\":\"视频\",\"post_time\":\"" + now
                + "\",\"file_img\":[],\"file_video\":[{\"filepath\":\"v.mp4\"}]}]}");
        View mine = tab(launch(MainActivity.class), R.id.main_rb_mine, MineFragment.class);
        assertEquals(Arrays.asList("文", "视频", "播放"), texts(day(mine)));
    }
}
