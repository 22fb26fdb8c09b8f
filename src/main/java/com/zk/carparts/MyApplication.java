/*
 * Keeps a list of registered activities. onTerminate finishes each one that is not already
 * finishing, then clears the list.
 */
package com.zk.carparts;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Holds strong references to the registered activities until onTerminate clears them; no
     * method removes a single entry.
     */
    private List<Activity> activityList = new ArrayList<>();

    /**
     * 登记页面，退出登录时一起关闭
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有登记的页面
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
