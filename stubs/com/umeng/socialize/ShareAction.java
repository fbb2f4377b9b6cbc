package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng share's ShareAction (sharing to other apps, which can't be had here).
 * share() prints and keeps what it was asked to share (and whether the platform's app is there),
 * then answers the listener as the service does: onStart, then onError when the app is not
 * installed, else onResult.
 */
public class ShareAction {
    /** Shares asked for, each as "PLATFORM: media". */
    public static final List<String> shared = Collections.synchronizedList(new ArrayList<>());

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public void share() {
        final boolean installed = isInstalled(activity, platform);
        String report = platform + ": " + media + (installed ? "" : " (app not installed)");
        shared.add(report);
        System.out.println("[Share] " + report);
        if (listener == null) return;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (installed) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new IllegalStateException("没有安装应用 " + platform.appPackage));
            }
        });
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(platform.appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
