package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng share's platform settings (sharing and third-party sign-in, which can't be
 * had here). Keeps what it is given.
 */
public class PlatformConfig {
    public static final Map<String, String> configs = new HashMap<>();

    public static void setWeixin(String id, String secret) {
        configs.put("weixin", id);
    }

    public static void setQQZone(String id, String key) {
        configs.put("qq", id);
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        configs.put("sina", key);
    }

    public static void setWXFileProvider(String authority) {
        configs.put("weixin.fileProvider", authority);
    }

    public static void setQQFileProvider(String authority) {
        configs.put("qq.fileProvider", authority);
    }

    public static void setSinaFileProvider(String authority) {
        configs.put("sina.fileProvider", authority);
    }
}
