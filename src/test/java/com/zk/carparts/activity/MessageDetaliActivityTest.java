/*
 * Tests MessageDetaliActivity and the screens it opens: the event detail with comments and likes,
 * an owner deleting a comment, a failed reload, full-screen photos saved to the gallery, video
 * playback, and events with odd media lists. The shared helpers work as follows: fromFeed taps the
 * first feed row or one of its photos and returns the intent MainActivity started, detail launches
 * that intent, and pop opens the comment-browse popup and clicks one entry. Tests build their
 * events through SendInforMationActivityTest's helpers or the server API before opening the
 * detail.
 */
package com.zk.carparts.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.zk.carparts.activity.SendInforMationActivityTest.openSend;
import static com.zk.carparts.activity.SendInforMationActivityTest.pick;
import static com.zk.carparts.activity.SendInforMationActivityTest.publish;
import static com.zk.carparts.activity.SendInforMationActivityTest.record;
import static com.zk.carparts.fragment.MessageFragmentTest.feed;
import static com.zk.carparts.fragment.MessageFragmentTest.newest;
import static com.zk.carparts.fragment.MessageFragmentTest.post;
import static com.zk.carparts.fragment.MessageFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event's detail, deleting a comment on my event, its photos full screen, its video, calling its poster. */
public class MessageDetaliActivityTest extends Harness {

    static Intent fromFeed(int media) {
        MainActivity main = launch(MainActivity.class);
        View row = row(feed(main), 1);
        GridView grid = row.findViewById(R.id.igv_mfai_ima);
        // A negative media index clicks the row itself; otherwise that photo cell is clicked, so
        // the returned intent goes to the detail or the photo viewer.
        if (media < 0) {
            row.performClick();
        } else {
            grid.performItemClick(grid.getChildAt(media), media, media);
        }
        return next(main);
    }

    static MessageDetaliActivity detail() {
        return launch(MessageDetaliActivity.class, fromFeed(-1));
    }

    static View pop(MessageDetaliActivity detail, int entry) {
        detail.findViewById(R.id.item_message_commbrow).performClick();
        // The popup is found as the application's latest popup window, so it must be the one the
        // click just before opened; settle runs the request the entry sends.
        View item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry);
        item.performClick();
        settle();
        return item;
    }

    @Test
    public void detailShowsTheEventAndTakesComments() {
        logIn("2");
        JsonObject other = signUp("1");
        String id = other.get("user_id").getAsString();
        post(id, "详情内容");
        String event = newest().get("events_id").getAsString();
        call("Events/commentEvent", "user_id", id, "events_id", event, "content", "评一");
        call("Events/praiseEvent", "user_id", id, "events_id", event);
        MessageDetaliActivity detail = detail();
        List<String> shown = texts(detail.findViewById(android.R.id.content));
        // The content must hold the event type, the number the call button dials, the text, the
        // just-now time, and the comment prefixed by the commenter's store name and a full-width
        // colon.
        assertTrue(shown.containsAll(Arrays.asList("详情", other.get("store_name").getAsString(), "求购", "13900000009", "详情内容",
                "刚刚", other.get("store_name").getAsString() + "：", "评一")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.line_amd_zan).getVisibility());
        pop(detail, R.id.tv_pwmd_zan);
        // The poster's earlier like plus this one make two likes on the server.
        assertEquals(2, newest().getAsJsonArray("praise").size());
        pop(detail, R.id.tv_pw_pinglunaaaa);
        click(detail, R.id.tv_amd_commit_fs);
        assertEquals("请输入评价内容", toast());
        type(detail, R.id.et_amd_commit_content, "评二");
        click(detail, R.id.tv_amd_commit_fs);
        // Sending the comment reloads the list to two rows, and the server stores the new comment
        // second.
        assertEquals(2, ((ListView) detail.findViewById(R.id.nlv_amd_comment)).getAdapter().getCount());
        assertEquals("评二", newest().getAsJsonArray("comment").get(1).getAsJsonObject().get("content").getAsString());
        detail.findViewById(R.id.iv_amd_dh).performClick();
        // The phone icon starts an intent with a tel: URI for the poster's number.
        assertEquals("tel:13900000009", next(detail).getDataString());
    }

    @Test
    public void ownerDeletesAComment() {
        String me = logIn("2");
        post(me, "我的动态");
        String event = newest().get("events_id").getAsString();
        call("Events/commentEvent", "user_id", signUp("1").get("user_id").getAsString(), "events_id", event, "content", "删我");
        MessageDetaliActivity detail = detail();
        ListView comments = detail.findViewById(R.id.nlv_amd_comment);
        // The comment is by another user, but the long press is handled because the event is mine;
        // the popup's delete entry then removes it.
        assertTrue(comments.getChildAt(0).performLongClick());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pwd_del).performClick();
        settle();
        // With no comments left, the server sends comment as JSON null and the list adapter is
        // empty.
        assertTrue(newest().get("comment").isJsonNull());
        assertEquals(0, comments.getAdapter().getCount());
    }

    @Test
    public void aFailedReloadShowsNoStaleComments() {
        String me = logIn("2");
        post(me, "重开");
        call("Events/commentEvent", "user_id", me, "events_id", newest().get("events_id").getAsString(), "content", "旧评论");
        // Building the controller directly keeps hold of it, so the same activity instance can be
        // stopped and restarted.
        ActivityController<MessageDetaliActivity> open = Robolectric.buildActivity(MessageDetaliActivity.class, fromFeed(-1)).setup();
        settle();
        MessageDetaliActivity detail = open.get();
        // The event lookup is made to fail before the restart, so the reload must clear the old
        // comment rather than keep it.
        fault("Personal/getEventInfo", null);
        open.stop().restart();
        settle();
        assertFalse(texts(detail.findViewById(R.id.nlv_amd_comment)).contains("旧评论"));
    }

    /**
     * Shadow for MediaStore.Images.Media that records the path given to insertImage and returns
     * it, so a save can be checked without a real gallery.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Static so the test can read it after the click; it holds the path from the last insert.
         */
        static String saved;

        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            return saved = path;
        }
    }

    @Test
    @Config(shadows = Gallery.class)
    public void photosFullScreenAndSaved() throws Exception {
        logIn("1");
        SendInforMationActivity send = openSend(R.id.popu_tv_sendphoto);
        pick(send, 2);
        publish(send);
        // Clicking photo index 1 opens FangDaActivity, whose title reads 2/2 for the second of the
        // two picked photos.
        Intent big = fromFeed(1);
        assertEquals(FangDaActivity.class.getName(), big.getComponent().getClassName());
        FangDaActivity photos = launch(FangDaActivity.class, big);
        assertEquals("2/2", ((TextView) photos.findViewById(R.id.title_tv)).getText().toString());
        click(photos, R.id.title_tv_r);
        assertEquals("保存成功", toast());
        // The recorded path must name a non-empty file, so the image was on disk when insertImage
        // was called.
        assertTrue(new File(Gallery.saved).length() > 0);
    }

    @Test
    public void playVideo() throws Exception {
        logIn("1");
        SendInforMationActivity send = openSend(R.id.popu_tv_sendvideo);
        record(send);
        publish(send);
        MessageDetaliActivity detail = detail();
        GridView grid = detail.findViewById(R.id.igv_mfai_amd);
        // Clicking the single video cell starts a player intent whose vedioplay extra is the
        // server's file path.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = next(detail);
        String url = newest().getAsJsonArray("file_video").get(0).getAsJsonObject().get("filepath").getAsString();
        assertEquals(url, play.getStringExtra("vedioplay"));
        VedioPlayActivity player = launch(VedioPlayActivity.class, play);
        // The VideoView shadow confirms that the player loaded that same URI.
        assertEquals(url, shadowOf((android.widget.VideoView) player.findViewById(R.id.vpa_video_play)).getVideoURIString());
    }

    @Test
    public void textEventsOthersCommentsAndLikingTwice() {
        String me = logIn("2");
        String other = signUp("1").get("user_id").getAsString();
        post(other, "纯文字");
        String event = newest().get("events_id").getAsString();
        call("Events/commentEvent", "user_id", other, "events_id", event, "content", "别人的评论");
        call("Events/praiseEvent", "user_id", me, "events_id", event);
        call("Events/praiseEvent", "user_id", me, "events_id", event);
        // Liking twice as the same user still leaves one like.
        assertEquals(1, newest().getAsJsonArray("praise").size());
        MessageDetaliActivity detail = detail();
        // A text-only event sets no adapter on the media grid.
        assertNull(((GridView) detail.findViewById(R.id.igv_mfai_amd)).getAdapter());
        // A long press on another user's comment on another user's event is not handled, so no
        // delete popup appears.
        assertFalse(((ListView) detail.findViewById(R.id.nlv_amd_comment)).getChildAt(0).performLongClick());
        assertEquals(View.VISIBLE, pop(detail, R.id.tv_pwmd_qx_zan).getVisibility());
        assertTrue(newest().get("praise").isJsonNull());
        // An empty vedioplay extra makes the player show its empty-video toast.
        launch(VedioPlayActivity.class, new Intent().putExtra("vedioplay", ""));
        assertEquals("视频为空", toast());
    }

    @Test
    public void mediaListsMissingEmptyOrOfUnequalLength() {
        logIn("2");
        // The canned reply is left open after file_video, so each case appends a video array and,
        // optionally, file_img before closing the JSON.
        String event = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"user_id\":\"1\",\"store_name\":\"店\",\"type\":\"求购\","
                + "\"telephone\":\"1\",\"content\":\"媒体\",\"post_time\":\"2020-01-01 00:00:00\",\"file_video\":";
        String images = ",\"file_img\":[{\"filepath\":\"" + server.url() + "/a.jpg\"},{\"filepath\":\"" + server.url() + "/b.jpg\"}]}}";
        Intent open = new Intent().putExtra("events_id", "1");
        // Video only, with no file_img key: the detail must still show the text.
        fault("Personal/getEventInfo", event + "[{\"filepath\":\"v.mp4\"}]}}");
        assertTrue(texts(launch(MessageDetaliActivity.class, open).findViewById(android.R.id.content)).contains("媒体"));
        // An empty video list with two images gives a grid of two cells.
        fault("Personal/getEventInfo", event + "[]" + images);
        assertEquals(2, ((GridView) launch(MessageDetaliActivity.class, open).findViewById(R.id.igv_mfai_amd)).getCount());
        // One video and two images give lists of unequal length; clicking cell 1 must start an
        // intent that carries position 1.
        fault("Personal/getEventInfo", event + "[{\"filepath\":\"v.mp4\"}]" + images);
        MessageDetaliActivity detail = launch(MessageDetaliActivity.class, open);
        GridView grid = detail.findViewById(R.id.igv_mfai_amd);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, next(detail).getIntExtra("position", 0));
    }
}
