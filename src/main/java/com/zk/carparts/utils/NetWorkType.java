/*
 * Classifies the active connection from ConnectivityManager's active network info as 0 (none or
 * not connected), 1 (Wi-Fi), 5 (mobile) or 2 (any other type).
 */
package com.zk.carparts.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkType {
    /**
     * 网络类型：0无网络，1 WIFI，5移动数据网络，2其他
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 5;
            default:
                return 2;
        }
    }
}
