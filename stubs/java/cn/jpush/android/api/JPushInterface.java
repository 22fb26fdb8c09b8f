// Stands in for the JPush push service (not rebuilt): keeps the push state and alias on the phone only.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean pushStopped;
    private static String alias;

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    /** Records the alias and reports success (code 0) to the callback. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        callback.gotResult(0, alias, null);
    }
}
