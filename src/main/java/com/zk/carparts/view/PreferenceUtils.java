/*
 * Reads and writes strings in the private "config" preferences file. apply updates memory at once
 * and saves to disk in the background, so a read that follows sees the new value.
 */
package com.zk.carparts.view;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
