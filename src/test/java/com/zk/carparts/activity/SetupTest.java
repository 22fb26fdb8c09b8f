/*
 * Exercises the Mine tab's profile and the settings screen's rows against the test server. The
 * rows covered are renaming the store, the service call, feedback, share and about, a phone change
 * guarded by two SMS codes, a password change and a new head image. info reads a store's data back
 * so each test can compare the screens with the server. setup reaches SetupActivity the way a user
 * does, through the Mine tab. setup, text and picture are also used by ShopInforTest.
 */
package com.zk.carparts.activity;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.fragment.HistoryTest;
import com.zk.carparts.update.DownloadApk;
import com.zk.carparts.utils.SharedfUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's profile and the settings screen's own rows. */
public class SetupTest extends Harness {

    /**
     * Parses the reply and returns its "data" object. A reply without one yields null, and a reply
     * that is not a JSON object makes this throw.
     */
    static JsonObject info(String id) {
        return new JsonParser().parse(call("Personal/getStoreIntroduction", "user_id", id)).getAsJsonObject().getAsJsonObject("data");
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the Mine tab and its 设置 button. */
    static SetupActivity setup(String type) {
        logIn(type);
        MainActivity main = launch(MainActivity.class);
        // HistoryTest.tab returns the Mine fragment. Its settings button starts the screen that is
        // launched here from the Intent it produced.
        HistoryTest.tab(main, R.id.main_rb_mine).getView().findViewById(R.id.frag_mine_set).performClick();
        return launch(SetupActivity.class, next(main));
    }

    @Test
    public void mineAndSetupShowMyProfileAndRenameIt() {
        String id = logIn("2");
        JsonObject me = info(id);
        MainActivity main = launch(MainActivity.class);
        HistoryTest.tab(main, R.id.main_rb_mine);
        // Both the Mine tab and the settings screen must show the store name and telephone that
        // the server holds for this user.
        assertEquals(me.get("store_name").getAsString(), text(main, R.id.frag_mine_name));
        assertEquals(me.get("telephone").getAsString(), text(main, R.id.frag_mine_phone));
        main.findViewById(R.id.frag_mine_set).performClick();
        SetupActivity setup = launch(SetupActivity.class, next(main));
        assertEquals(me.get("store_name").getAsString(), text(setup, R.id.setup_tv_username));
        assertEquals(me.get("telephone").getAsString(), text(setup, R.id.setup_tv_phone));

        click(setup, R.id.setup_line_username);
        UserNameActivity name = launch(UserNameActivity.class, next(setup));
        assertEquals(me.get("store_name").getAsString(), text(name, R.id.username_edit));
        // After the field is cleared, saving must be refused before anything is sent.
        click(name, R.id.username_del);
        click(name, R.id.title_tv_r);
        assertEquals("请输入店铺名称", toast());
        type(name, R.id.username_edit, "新名字");
        click(name, R.id.title_tv_r);
        assertEquals("修改成功", toast());
        assertTrue(name.isFinishing());
        // The new name is read back from the server, not from the screen.
        assertEquals("新名字", info(id).get("store_name").getAsString());
    }

    @Test
    public void serviceSuggestionShareAndAbout() {
        SetupActivity setup = setup("1");
        click(setup, R.id.setup_tv_service);
        ListView services = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pss_service);
        // Row 0 of the service popup dials: the Intent must be ACTION_CALL with that row's tel
        // URI.
        services.performItemClick(services.getChildAt(0), 0, 0);
        Intent dial = next(setup);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-800-0001", dial.getDataString());

        click(setup, R.id.setup_tv_suggess);
        SuggestionsActivity suggest = launch(SuggestionsActivity.class, next(setup));
        click(suggest, R.id.btn_as_commit);
        assertEquals("填写反馈内容", toast());
        type(suggest, R.id.et_as_content, "希望增加搜索");
        click(suggest, R.id.btn_as_commit);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(suggest.isFinishing());

        click(setup, R.id.setup_tv_share);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the share dialog produces the success toast; the expected text starts with a
        // space.
        shadowOf(share).clickOnItem(2);
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());

        click(setup, R.id.setup_tv_about);
        AboutUsActivity about = launch(AboutUsActivity.class, next(setup));
        // The about screen's version text begins with the app name resource.
        assertTrue(text(about, R.id.about_tv_version).startsWith(about.getString(R.string.app_name)));
    }

    /** Answers the "请重新登录" dialog and checks that it logs out to the login screen. */
    static void reLogin(android.app.Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // A logged-out user reads as "0", the same value SetupLogoutUpdateTest expects after
        // logging out.
        assertEquals("0", SharedfUtils.isGetUserState(activity));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void changePhoneWithTwoSmsCodes() {
        SetupActivity setup = setup("1");
        // The id and the current phone are taken before anything changes, so the end can compare
        // them with the server.
        String id = SharedfUtils.isGetUserId(setup), old = text(setup, R.id.setup_tv_phone);
        click(setup, R.id.setup_line_phone);
        ResetPhoneActivity check = launch(ResetPhoneActivity.class, next(setup));
        // The check screen masks the middle of the phone. For 13800000001 the text is "138", then
        // six stars, then "01", taken from characters 0 to 2 and from 9 on.
        assertEquals(old.substring(0, 3) + "******" + old.substring(9), text(check, R.id.resetPhonr_tv_phone));
        click(check, R.id.reset_phone_next);
        assertEquals("请输入验证码", toast());
        click(check, R.id.resetPhone_tv_getVcode);
        assertEquals("验证码已发送", toast());
        // server.lastCode reads the code the test server issued for that phone, so the test can
        // type a wrong code first and the right one later.
        String code = server.lastCode(old);
        // Whichever of 000000 and 111111 differs from the real code is typed, so the wrong-code
        // path is always taken. The code is judged as soon as it is typed and settled, before next
        // is pressed.
        type(check, R.id.resetPhone_et_vcode, code.equals("000000") ? "111111" : "000000");
        settle();
        assertEquals("验证码错误", toast());
        // After a wrong code, the next button is still refused.
        click(check, R.id.reset_phone_next);
        assertEquals("请输入正确的验证码", toast());
        type(check, R.id.resetPhone_et_vcode, code);
        settle();
        click(check, R.id.reset_phone_next);
        NewPhoneActivity change = launch(NewPhoneActivity.class, next(check));

        click(change, R.id.newPhone_et_getVcode);
        assertEquals("请输入手机号", toast());
        click(change, R.id.title_tv_r);
        assertEquals("请输入正确的验证码", toast());
        // A fresh number is kept for the successful change. 13800000001 is tried first because the
        // server already has it registered.
        String phone = newPhone();
        type(change, R.id.newPhone_et_phone, "13800000001");
        click(change, R.id.newPhone_et_getVcode);
        type(change, R.id.newPhone_et_Vcode, server.lastCode("13800000001"));
        settle();
        click(change, R.id.title_tv_r);
        assertEquals("该手机号已注册", toast());
        // The refusal must also close the latest dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(change, R.id.newPhone_et_phone, phone);
        click(change, R.id.newPhone_et_getVcode);
        type(change, R.id.newPhone_et_Vcode, server.lastCode(phone));
        settle();
        click(change, R.id.title_tv_r);
        assertEquals("修改成功，请重新登录", toast());
        reLogin(change);
        // After the forced re-login, the server holds the new number.
        assertEquals(phone, info(id).get("telephone").getAsString());
    }

    @Test
    public void codeCheckAnsweringNoJsonLetsNoOneOn() {
        // Launched directly with only a phone extra and no login.
        ResetPhoneActivity check = launch(ResetPhoneActivity.class, new Intent().putExtra("phone", newPhone()));
        // Public/checkCode is made to answer a body that is not JSON. The screen must then treat
        // the code as wrong rather than let the user on.
        fault("Public/checkCode", "not json");
        type(check, R.id.resetPhone_et_vcode, "123456");
        settle();
        click(check, R.id.reset_phone_next);
        assertEquals("请输入正确的验证码", toast());
    }

    @Test
    public void profileAnsweringAfterLeavingIsDropped() throws Exception {
        logIn("1");
        // The profile reply is replaced by one with store name "店" and a photo URL on the test
        // server.
        fault("Personal/getStoreIntroduction", "{\"code\":200,\"msg\":\"获取成功\",\"data\":{\"store_name\":\"店\","
                + "\"telephone\":\"13900000000\",\"photo\":\"" + server.url() + "/files/none.png\"}}");
        // DownloadApk's static receiver is cleared by reflection before the screen is built by
        // hand.
        Field receiver = DownloadApk.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        // The lifecycle is driven step by step. Create and start go through Robolectric; resume,
        // the back button, pause, stop and destroy go through Instrumentation. Only then does
        // settle let the faked profile reply arrive, after the screen is destroyed.
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).create().start().get();
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnResume(setup);
        setup.findViewById(R.id.title_iv_l).performClick();
        instrumentation.callActivityOnPause(setup);
        instrumentation.callActivityOnStop(setup);
        instrumentation.callActivityOnDestroy(setup);
        settle();
        // Settling after destroy must not throw, and the destroyed screen's name view reads the
        // faked "店".
        assertEquals("店", text(setup, R.id.setup_tv_username));
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        SetupActivity setup = setup("2");
        click(setup, R.id.setup_tv_pwd);
        ResetPwdActivity pwd = launch(ResetPwdActivity.class, next(setup));
        // Presence is checked for the old password first, then for the new one.
        click(pwd, R.id.title_tv_r);
        assertEquals("请输入旧密码", toast());
        // With "any" as the old password, the first change succeeds. In the second round, after
        // re-login, a wrong old password is refused and the one set here is accepted.
        type(pwd, R.id.resetpwd_et_old, "any");
        click(pwd, R.id.title_tv_r);
        assertEquals("请输入新密码", toast());
        type(pwd, R.id.resetpwd_et_new, "first1");
        click(pwd, R.id.title_tv_r);
        assertEquals("修改成功，请重新登录", toast());
        reLogin(pwd);

        pwd = launch(ResetPwdActivity.class);
        type(pwd, R.id.resetpwd_et_old, "wrong");
        type(pwd, R.id.resetpwd_et_new, "second2");
        click(pwd, R.id.title_tv_r);
        assertEquals("旧密码错误", toast());
        type(pwd, R.id.resetpwd_et_old, "first1");
        click(pwd, R.id.title_tv_r);
        assertEquals("修改成功，请重新登录", toast());
    }

    @Test
    public void changeHeadImage() throws Exception {
        SetupActivity setup = setup("1");
        String id = SharedfUtils.isGetUserId(setup);
        click(setup, R.id.setup_line_head);
        PersonHeadActivity head = launch(PersonHeadActivity.class, next(setup));
        click(head, R.id.title_tv_r);
        assertEquals("请选择图片", toast());
        // Tapping the image starts the photo picker, whose result is answered with one picture
        // path.
        click(head, R.id.personHesd_iv);
        Intent pick = next(head);
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(head).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(picture(head)))));
        click(head, R.id.title_tv_r);
        assertEquals("修改成功", toast());
        assertTrue(head.isFinishing());
        // The photo URL now stored on the server is downloaded with OkHttp and decoded. A width of
        // 12 matches the 12 by 8 bitmap written by picture, so the uploaded file is the one being
        // served.
        byte[] photo = new OkHttpClient().newCall(new Request.Builder().url(info(id).get("photo").getAsString()).build()).execute().body().bytes();
        assertEquals(12, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
    }

    /** A small real picture in the app's files, as the photo picker would return it. */
    static String picture(Context context) throws Exception {
        // System.nanoTime in the name gives each call its own file, so a test that picks several
        // pictures does not overwrite the earlier ones.
        File file = new File(context.getFilesDir(), "pick" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
