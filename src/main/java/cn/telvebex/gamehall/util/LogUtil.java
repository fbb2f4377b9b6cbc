/*
 * Thin wrappers over android.util.Log: the one-argument forms use the tag "gamehall", the others
 * take a tag, and debug, log, error and the exception methods are aliases that route to the same
 * few calls.
 */
package cn.telvebex.gamehall.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class LogUtil {

    private static final String TAG = "gamehall";

    public static void d(Object msg) {
        // String.valueOf lets any object, null included, be logged; null prints as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String subTag, Object msg) {
        // Joined with one space, so subTag "net" and msg 5 give "net 5".
        Log.d(tag, subTag + " " + msg);
    }

    public static void debug(Object msg) {
        d(msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Object msg) {
        e(msg);
    }

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(Object msg) {
        d(msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void logError(Throwable e) {
        // The empty message leaves the stack trace as the whole entry.
        Log.e(TAG, "", e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void printException(Throwable e) {
        Log.e(TAG, "", e);
    }
}
