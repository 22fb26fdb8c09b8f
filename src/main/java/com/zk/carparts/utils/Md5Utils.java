/*
 * Computes lowercase hex MD5 digests and builds request signatures from them. sortMap starts from
 * the fixed APP_SECRET/APP_ID prefix, appends the parameters in name order and uppercases the
 * digest.
 */
package com.zk.carparts.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Md5Utils {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * 字符串的MD5值（小写十六进制）
     */
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte becomes
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 签名：密钥 + APP_ID + 按参数名升序排列的参数名和值，取大写MD5
     */
    public static String sortMap(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(APP_SECRET + APP_ID + "APP_ID" + APP_ID);
        // TreeMap orders the keys by natural String order, so the signature does not depend on the
        // caller's map order; for example, {b=2, a=1} appends "a1b2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        return getMD5(sb.toString()).toUpperCase();
    }
}
