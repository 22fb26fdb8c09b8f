/*
 * Logging facade whose methods all have empty bodies, so calls compile and cost only the call
 * itself but print nothing. DEBUG only guards empty blocks and changes no behaviour.
 */
package com.zk.carparts.utils;

/**
 * 日志工具，当前不输出任何内容
 */
public class LLog {
    private static boolean DEBUG = true;

    public static void v(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
        }
    }

    public static void d(Class<?> tag, String msg) {
        if (DEBUG) {
        }
    }

    public static void d(Class<?> tag, String msg, String msg2) {
        if (DEBUG) {
        }
    }

    public static void e(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }
}
