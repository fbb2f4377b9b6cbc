/*
 * Lenient converters: null-or-empty checks, a null-safe toString, int and long parsing that
 * returns 0 instead of throwing, and a lowercase MD5 hex digest.
 */
package cn.telvebex.gamehall.util;

import java.security.MessageDigest;

/**
 * 功能：数值转换
 *
 */
public class ValueParser {
    // 中文数字及单位
    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七",
            "八", "九"};
    private static final String[] CHINESE_UNITS = {"", "十", "百", "千"};
    private static final String[] CHINESE_SECTION_UNITS = {"", "万", "亿", "万"};

    public static boolean isEmpty(Object obj) {
        // Only null and the empty String count as empty, so " " and non-String objects do not.
        if (obj == null)
            return true;
        try {
            if (obj instanceof String && obj.equals("")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String toStringSafe(Object obj) {
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }

    public static int parseInt(String s) {
        // 0 is returned for null, "", text like "12a" or an out-of-range value, so a result of 0
        // cannot be told apart from "0".
        if (isEmpty(s))
            return 0;
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        // Same rules as parseInt, over the long range.
        if (isEmpty(s))
            return 0l;
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0l;
        }
    }

    public static String md5(String str) {
        char[] c = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        try {
            // Uses the platform default charset, so non-ASCII input hashes differently wherever
            // that default differs.
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] bt = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = bt.length;
            char s[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = bt[i];
                // b is sign-extended to int, and the & 0xf keeps only the high nibble. For b =
                // (byte) 0xAB (-85), b >>> 4 is 0x0FFFFFFA, and the mask leaves 10, which maps to
                // 'A'.
                s[k++] = c[b >>> 4 & 0xf];
                s[k++] = c[b & 0xf];
            }
            // The 16 digest bytes become 32 uppercase hex chars, which are then lowercased. On any
            // exception the result is "".
            return new String(s).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
