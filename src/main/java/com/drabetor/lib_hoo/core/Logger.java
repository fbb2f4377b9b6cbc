/*
 * Thin wrapper over android.util.Log that puts one shared default tag in front of every tag.
 * setTag and enableLog change static state that all later calls read, and enableLog(false)
 * silences both d and e.
 */
package com.drabetor.lib_hoo.core;

import android.util.Log;

public class Logger {
    private static String defaultTag = "zhw";
    private static boolean showType = true;

    public static void enableLog(boolean enable) {
        showType = enable;
    }

    public static void setTag(String tag) {
        defaultTag = tag;
    }

    public static void d(String message) {
        d(defaultTag, message);
    }

    public static void e(String message) {
        e(defaultTag, message);
    }

    /**
     * A tag equal to the default is used alone, and any other tag is joined after it: default
     * "zhw" with tag "net" gives "zhw.net", and a null tag gives "zhw.null".
     */
    public static void d(String tag, String message) {
        if (showType) {
            String TAG;
            if (defaultTag.equals(tag)) {
                TAG = defaultTag;
            } else {
                TAG = defaultTag + "." + tag;
            }
            Log.d(TAG, message);
        }
    }

    public static void e(String tag, String message) {
        if (showType) {
            String TAG;
            if (defaultTag.equals(tag)) {
                TAG = defaultTag;
            } else {
                TAG = defaultTag + "." + tag;
            }
            Log.e(TAG, message);
        }
    }
}
