/*
 * App-wide constants: two credential strings, the default city name that SharedfUtils returns when
 * none is saved, a QQ chat URI prefix that a QQ number is appended to, and the screen density.
 */
package com.zk.carparts.utils;

import android.content.res.Resources;

/**
 * 常量类
 */

public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String ENCSTR = "YOUR_ENCSTR";
    public static final String DEFAULT_CITY = "石家庄市";
    /**
     * qq聊天调用
     */
    public static final String QQ = "mqqwpa://im/chat?chat_type=wpa&uin=";
    /**
     * 1dp获取方法
     * 在不同分辨率手机上1dp约为多少px
     */
    public static final float dp = Resources.getSystem().getDisplayMetrics().density;
}
