/*
 * Static fields set at runtime, not true constants; each starts at zero, false or null until
 * assigned.
 */
package cn.telvebex.gamehall.config;

/**
 * 静态常量与由启动参数下发的静态值
 */
public class AppConstants {

    public static long upLogInterval;

    public static boolean memberFavourEnabled;
    public static String memberFavourTip;
    public static boolean favourEnabled;
    public static String favourTip;

    public static int screenWidth;
    /** 试玩提示显示时长（ms） */
    public static int trialShowTime;
}
