package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's UMShareAPI (third-party sign-in, which can't be had here).
 * getPlatformInfo answers as the service does: onStart; onError when the platform's app is not
 * installed; else onComplete with the user's data, taken from the system properties
 * umeng.auth.accessToken, umeng.auth.openid and umeng.auth.name (no token set: the user cancelled).
 */
public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    /** Umeng's common library (UMConfigure.init) looks for this field to tell a share library it works with. */
    private static boolean isZyb;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        boolean installed = ShareAction.isInstalled(activity, platform);
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!installed) {
                listener.onError(platform, ACTION_GET_PROFILE,
                        new IllegalStateException("没有安装应用 " + platform.appPackage));
                return;
            }
            String token = System.getProperty("umeng.auth.accessToken");
            if (token == null) {
                listener.onCancel(platform, ACTION_GET_PROFILE);
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put("accessToken", token);
            data.put("openid", System.getProperty("umeng.auth.openid", ""));
            data.put("name", System.getProperty("umeng.auth.name", ""));
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /** 授权结果已由 getPlatformInfo 直接回调，这里无事可做 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
