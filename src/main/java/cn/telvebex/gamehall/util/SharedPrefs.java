/*
 * Reads and writes private SharedPreferences, by default in the "gamehall" file; writes go through
 * apply, so they return before the disk write finishes. Reads give "", 0 or 0f for a missing key.
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（默认文件 gamehall）
 */
public final class SharedPrefs {

    private static final String FILE = "gamehall";

    private static SharedPreferences prefs(String file) {
        return AppContextHolder.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs(FILE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types, such as Double, are stored as their toString text; a null value goes to
            // putString as null, which the Editor treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static void put(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs(FILE).getString(key, "");
    }

    /**
     * Same as getString, but reads from the named file.
     */
    public static String getString2(String file, String key) {
        return prefs(file).getString(key, "");
    }

    public static int getInt(String key) {
        return prefs(FILE).getInt(key, 0);
    }

    public static float getFloat(String key) {
        return prefs(FILE).getFloat(key, 0f);
    }

    public static void remove(String key) {
        prefs(FILE).edit().remove(key).apply();
    }
}
