/*
 * Covers two rows of the settings screen. Logging out is confirmed through a popup; it stores user
 * state "0", sets JPushInterface's stopped flag, finishes the open screens and starts the login
 * screen. The version row toasts when no update exists and prompts after StartupTest.oldVersion();
 * confirming starts one download, and it toasts a failure once the app's package info is gone.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zk.carparts.Harness;
import com.zk.carparts.MainActivity;
import com.zk.carparts.R;
import com.zk.carparts.utils.SharedfUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out, and check for an update by hand, from Setup. */
public class SetupLogoutUpdateTest extends Harness {

    @Test
    public void logsOutClosingTheOpenScreens() throws Exception {
        logIn("1");
        MainActivity main = launch(MainActivity.class);
        SetupActivity setup = launch(SetupActivity.class);
        // pushStopped is a private static flag read and written by reflection. Setting it false
        // first means a later true can only come from the logout.
        Field stopped = JPushInterface.class.getDeclaredField("pushStopped");
        stopped.setAccessible(true);
        stopped.set(null, false);
        click(setup, R.id.setup_btn);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("[确定退出登录吗？, 退出登录, 取消]", texts(pop).toString());
        pop.findViewById(R.id.pop_tv_del).performClick();
        assertEquals("退出成功", toast());
        assertEquals("0", SharedfUtils.isGetUserState(setup));
        assertTrue((Boolean) stopped.get(null));
        // The earlier MainActivity must be finishing too, not only the screen that was tapped.
        assertTrue(main.isFinishing() && setup.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(setup).getComponent().getClassName());
    }

    @Test
    public void checksForAnUpdateByHand() {
        logIn("2");
        SetupActivity setup = launch(SetupActivity.class);
        click(setup, R.id.setup_tv_version);
        // While the installed version is current, the row only toasts.
        assertEquals("已经是最新版本了!", toast());
        StartupTest.oldVersion();
        click(setup, R.id.setup_tv_version);
        assertNull(StartupTest.prompt(setup, R.id.tv_dialog_cancel));
        click(setup, R.id.setup_tv_version);
        AlertDialog dialog = StartupTest.prompt(setup, R.id.tv_dialog_sure);
        assertEquals("发现新版本 1.0", texts(dialog.getWindow().getDecorView()).get(0));
        // The dialog's positive button starts the download that StartupTest.downloads() then
        // counts as exactly one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, StartupTest.downloads());
        Context app = RuntimeEnvironment.getApplication();
        // Removing the app's own package from the shadow package manager makes the version lookup
        // fail, and the screen reports that as a failed check.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        click(setup, R.id.setup_tv_version);
        assertEquals("检测失败，请稍后重试！", toast());
    }
}
