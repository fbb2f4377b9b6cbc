package com.tencent.tauth;

/** Stand-in for QQ's open SDK entry (QQ sign-in and sharing, which can't be had here). */
public class Tencent {
    /** 隐私授权标记：替身无需权限，不做任何事 */
    public static void setIsPermissionGranted(boolean granted) {
    }
}
