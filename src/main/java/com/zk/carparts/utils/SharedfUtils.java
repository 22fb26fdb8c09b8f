/*
 * Stores the signed-in user's id, login state, type, city id and city name as strings in the
 * private "user" preferences file. Setters save with commit, which writes synchronously, except
 * setSelectedCity, which uses apply. When a key is absent the getters return "" for the id, "0"
 * for state and type, "401" for the city id and Constants.DEFAULT_CITY for the city name.
 */
package com.zk.carparts.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedfUtils {
    /**
     * 设置用户ID
     */
    public static void isSetUserId(Context context, String id) {
        // MODE_PRIVATE is Context's static constant, reached here through the instance; commit's
        // boolean result is ignored, so a failed write goes unnoticed.
        SharedPreferences.Editor edit = context.getSharedPreferences("user", context.MODE_PRIVATE)
                .edit();
        edit.putString("userId", id);
        edit.commit();
    }

    /**
     * 获取用户ID
     */
    public static String isGetUserId(Context context) {

        SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
        // An empty string means no id has been saved.
        return sp.getString("userId", "");
    }

    /**
     * 设置用户是否登录
     */
    public static void isSetUserState(Context context, String state) {
        SharedPreferences.Editor edit = context.getSharedPreferences("user", context.MODE_PRIVATE)
                .edit();
        edit.putString("state", state);
        edit.commit();
    }

    /**
     * 获取用户是否登录
     */
    public static String isGetUserState(Context context) {

        SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
        // "0" is returned until a state has been stored.
        return sp.getString("state", "0");
    }

    /**
     * 设置用户配件商
     */
    public static void isSetUserType(Context context, String type) {
        SharedPreferences.Editor edit = context.getSharedPreferences("user", context.MODE_PRIVATE)
                .edit();
        edit.putString("type", type);
        edit.commit();
    }

    /**
     * 获取用户配件商
     */
    public static String isGetUserType(Context context) {

        SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
        return sp.getString("type", "0");
    }

    /**
     * 设置城市ID
     */
    public static void isSetCityId(Context context, String id) {
        SharedPreferences.Editor edit = context.getSharedPreferences("user", context.MODE_PRIVATE)
                .edit();
        edit.putString("city_id", id);
        edit.commit();
    }

    /**
     * 获取城市ID
     */
    public static String isGetCityId(Context context) {

        SharedPreferences sp = context.getSharedPreferences("user",
                context.MODE_PRIVATE);
        return sp.getString("city_id", "401");
    }

    public static void setSelectedCity(Context context, String city) {
        SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("city", city);
        // apply updates the in-memory copy at once and writes to disk in the background, so
        // getSelectedCity sees the new value immediately in the same process.
        editor.apply();
    }

    public static String getSelectedCity(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
        return sp.getString("city", Constants.DEFAULT_CITY);
    }
}
