/*
 * Drives the event-posting screen end to end in Robolectric for a text, a photo and a video post,
 * and for posts the screen refuses. The helpers build on each other: tab switches MainActivity to
 * a tab and returns its fragment's view. openSend taps the message tab's title button and a popup
 * entry, then launches the screen from the Intent that follows. pick and record feed the screen
 * files through its pickers' results, and publish taps the title's right-hand action and waits for
 * a toast. Each test then reads the newest event back through MessageFragmentTest.newest and
 * checks its fields.
 */
package com.zk.carparts.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.fragment.MessageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static com.zk.carparts.fragment.MessageFragmentTest.newest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a text, photo or video event through SendInforMationActivity. */
public class SendInforMationActivityTest extends Harness {

    /**
     * Checks the tab's radio button and returns the view of the first fragment of the given type
     * in the support fragment manager. If none is there, an AssertionError carrying the type fails
     * the test.
     */
    public static View tab(MainActivity main, int tab, Class<? extends Fragment> type) {
        ((RadioGroup) main.findViewById(R.id.main_rg)).check(tab);
        // settle() runs before the scan so the fragments brought in by the tab switch are already
        // listed.
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    public static SendInforMationActivity openSend(MainActivity main, View button, int entry) {
        button.performClick();
        // The button opens a popup, and entry is the id of a row inside the latest popup window,
        // such as popu_tv_sendtext. That click is what starts the send screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return launch(SendInforMationActivity.class, next(main));
    }

    public static SendInforMationActivity openSend(int entry) {
        MainActivity main = launch(MainActivity.class);
        return openSend(main, tab(main, R.id.main_rb_message, MessageFragment.class).findViewById(R.id.title_iv_r), entry);
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as PNG into the app's files directory under the given name,
     * replacing any file of that name.
     */
    public static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Waits on the toast count, not on a fixed delay. The loop settles until a new toast appears
     * or ten seconds pass, and it returns either way without failing, so the caller's toast
     * assertion is what reports a missing result.
     */
    public static void publish(Activity send) {
        int shown = ShadowToast.shownToastCount();
        click(send, R.id.title_tv_r);
        for (long end = System.currentTimeMillis() + 10000; shown == ShadowToast.shownToastCount() && System.currentTimeMillis() < end; ) {
            settle();
        }
    }

    public static void pick(SendInforMationActivity send, int n) throws IOException {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            paths.add(picture("p" + i + ".png").getPath());
        }
        GridView grid = send.findViewById(R.id.send_gv);
        // Clicking cell 0 of the photo grid starts the picker, and the next assertion confirms the
        // started Intent targets PhotoPickerActivity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = next(send);
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The paths come back under "picker_result" with RESULT_OK, so n files reach the screen's
        // grid.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
    }

    public static void record(SendInforMationActivity send) throws IOException {
        click(send, R.id.iconnn);
        Intent rec = next(send);
        // The recorder is launched from the Intent the send screen started, and its own camera
        // Intent is answered with a file URI.
        RecordVideoActivity record = launch(RecordVideoActivity.class, rec);
        Intent camera = next(record);
        shadowOf(record).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("clip.mp4"))));
        // This result Intent, carrying a "path" extra, is the one later handed back to the send
        // screen, so the frame below is registered for the very path that screen receives.
        Intent result = shadowOf(record).getResultIntent();
        // Registers a frame at time 1 for that path, so a MediaMetadataRetriever opened on it
        // yields a bitmap. videoEvent then expects a .jpg image beside the .mp4 in the posted
        // event.
        ShadowMediaMetadataRetriever.addFrame(result.getStringExtra("path"), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(send).receiveResult(rec, Activity.RESULT_OK, result);
    }

    @Test
    public void textEvent() {
        String me = logIn("2");
        SendInforMationActivity send = openSend(R.id.popu_tv_sendtext);
        // Selecting this radio button is what the event stores as type "求购".
        send.findViewById(R.id.rbtn_lsm_buy).performClick();
        type(send, R.id.et_asi_content, "求购刹车片");
        type(send, R.id.et_asi_phone, "13911112222");
        publish(send);
        assertEquals("发布成功", toast());
        JsonObject event = newest();
        assertEquals(me, event.get("user_id").getAsString());
        assertEquals("求购", event.get("type").getAsString());
        assertEquals("13911112222", event.get("telephone").getAsString());
        assertEquals("求购刹车片", event.get("content").getAsString());
    }

    @Test
    public void photoEvent() throws IOException {
        String me = logIn("1");
        SendInforMationActivity send = openSend(R.id.popu_tv_sendphoto);
        pick(send, 3);
        GridView grid = send.findViewById(R.id.send_gv);
        // Three photos were picked. After this long-click on the first cell the grid reports three
        // entries while the posted event holds two images, so the grid count runs one above the
        // photos kept.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals(3, grid.getAdapter().getCount());
        publish(send);
        assertEquals("发布成功", toast());
        assertEquals(me, newest().get("user_id").getAsString());
        assertEquals(2, newest().getAsJsonArray("file_img").size());
    }

    @Test
    public void videoEvent() throws IOException {
        String me = logIn("1");
        SendInforMationActivity send = openSend(R.id.popu_tv_sendvideo);
        record(send);
        assertEquals(View.VISIBLE, send.findViewById(R.id.send_video).getVisibility());
        click(send, R.id.button_play);
        // Tapping play must hand the recorded .mp4 path to the VideoView.
        assertTrue(shadowOf((VideoView) send.findViewById(R.id.videoView_show)).getVideoPath().endsWith(".mp4"));
        type(send, R.id.et_asi_content, "视频");
        publish(send);
        assertEquals("发布成功", toast());
        JsonObject event = newest();
        assertEquals(me, event.get("user_id").getAsString());
        assertTrue(event.getAsJsonArray("file_video").get(0).getAsJsonObject().get("filepath").getAsString().endsWith(".mp4"));
        assertTrue(event.getAsJsonArray("file_img").get(0).getAsJsonObject().get("filepath").getAsString().endsWith(".jpg"));
    }

    @Test
    public void emptyEventsAreRefused() throws IOException {
        logIn("2");
        // The first page of all events is captured so the end of the test can show that none of
        // the refused attempts posted anything.
        String before = call("Events/getAllEvents", "page", "1");
        SendInforMationActivity send = openSend(R.id.popu_tv_sendtext);
        // With no content the screen refuses before it checks the phone.
        click(send, R.id.title_tv_r);
        assertEquals("请输入内容", toast());
        type(send, R.id.et_asi_content, "内容");
        type(send, R.id.et_asi_phone, "");
        publish(send);
        assertEquals("请输入手机号", toast());
        // A refused publish must also leave the latest dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // send now refers to a photo screen with content but no picture. It is reused at the end,
        // once a picture has been picked.
        send = openSend(R.id.popu_tv_sendphoto);
        type(send, R.id.et_asi_content, "没图");
        publish(send);
        assertEquals("没有可以上传的文件", toast());
        // A video screen with nothing recorded is refused with the same toast as a photo screen
        // without pictures.
        SendInforMationActivity video = openSend(R.id.popu_tv_sendvideo);
        publish(video);
        assertEquals("没有可以上传的文件", toast());
        pick(send, 1);
        type(send, R.id.et_asi_phone, "");
        publish(send);
        assertEquals("请输入手机号", toast());
        // An unchanged listing shows that none of the refusals reached the server.
        assertEquals(before, call("Events/getAllEvents", "page", "1"));
        type(send, R.id.et_asi_phone, "13911112222");
        publish(send);
        // With the phone filled in, the same screen posts, and its single picked picture arrives
        // as one image.
        assertEquals(1, newest().getAsJsonArray("file_img").size());
    }
}
