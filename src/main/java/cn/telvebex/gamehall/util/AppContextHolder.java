/*
 * Holds the application Context for static helpers and checks strings against a two-to-nine digit
 * pattern. init must run first, because getAppContext only logs and still returns null when
 * nothing is stored.
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public final class AppContextHolder {

    public static Context appContext;

    /**
     * 获取Application 的 Context
     *
     */
    public static Context getAppContext() {
        if (appContext == null) {
            LogUtil.info("gamehall", "context is null");
        }
        return appContext;
    }

    /**
     * 初始化Context，保存 Application 的 Context
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    //只能是2-9的数字
    private final static Pattern pattern = Pattern.compile("^[2-9]*$");
    public static boolean matchesTwoToNine(String value){
        // The pattern alone would accept an empty string, so null or empty returns false here;
        // "239" passes and "129" fails.
        if(TextUtils.isEmpty(value)){
            return false;
        }
        return pattern.matcher(value).matches();
    }
}
