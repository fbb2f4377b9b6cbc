package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform enum (sharing to other apps and third-party sign-in,
 * which can't be had here). Only the platforms the app names; each knows the app it needs.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    /** 该平台所需应用的包名 */
    public final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }
}
