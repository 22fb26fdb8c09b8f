/*
 * Base activity offering a static helper that tints the window's status bar.
 */
package com.zk.carparts.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 设置状态栏颜色
     */
    public static void compat(Activity activity, int statusColor) {
        // Window.setStatusBarColor exists only from Lollipop on, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(statusColor);
        }
    }
}
