/*
 * Static holder of the channel, the version strings, the official channel code and the app type.
 * An empty appChannel makes the MiguGameSdk setMiguGameInfo overloads and start methods re-run the
 * channel query.
 */
package cn.telvebex.gamehall.sdk;

public class SdkConfig {
    /**
     * sdk中APP_CHANNEL
     */
    public static String appChannel = "";
    /**
     * sdk的统计版本号
     */
    public static String appVersion = "1.0.6.0";
    /**
     * sdk的版本号
     */
    public static String sdkVersion = "1.1.0";
    /**
     * sdk的内部版本号
     */
    public static String innerSdkVersion = "110";
    /**
     * 官方渠道号
     */
    public static String MIGUC_CHANNEL = "13";
    /**
     * sdk中APP_TYPE
     */
    public static String appType = "8";
}
