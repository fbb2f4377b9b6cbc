/*
 * Answers connectivity questions from the active network reported by ConnectivityManager through
 * the app context; each check fetches it fresh, and many public methods are aliases for the same
 * test. It also names the carrier, stores the current type name in AppConfig2 for reporting, and
 * finds the device's first usable IPv4 or IPv6 address. Lookups fall back to false or "" when the
 * context, service or network is missing.
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.telvebex.gamehall.config.AppConfig2;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * 网络状态工具
 */
public final class NetworkUtil {

    public static final Pattern IPV6_PATTERN = Pattern.compile("^[0-9a-fA-F:.%]*:[0-9a-fA-F:.%]*$");

    /**
     * Null when there is no app context, no connectivity service or no active network.
     */
    private static NetworkInfo activeInfo() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileDataActive() {
        return isMobileNetwork();
    }

    public static boolean is4gNetwork() {
        NetworkInfo info = activeInfo();
        // The short-circuit keeps info from being read unless a connected mobile network was
        // found.
        return isMobileNetwork() && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * "1" wifi, "2" 移动网络, "" 无网络
     */
    public static String getNetType() {
        if (isWifi()) {
            return "1";
        }
        // Wifi is checked first, so a connected wifi network always gives "1".
        return isMobileNetwork() ? "2" : "";
    }

    /**
     * 网络类型名: wifi / 2g / 3g / 4g / 5g / 空
     */
    public static String getNetworkType() {
        if (isWifi()) {
            return "wifi";
        }
        NetworkInfo info = activeInfo();
        // A connected network that is neither wifi nor mobile, such as ethernet, yields "".
        if (!isMobileNetwork()) {
            return "";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Every subtype not listed above, unknown ones included, is reported as "3g".
            default:
                return "3g";
        }
    }

    public static String getNetName() {
        return getNetworkType();
    }

    /**
     * 网络变化后刷新 BI 使用的网络类型
     */
    public static void refreshNetState() {
        // PlayResultCallback reads this field for its error reports, so calling this after a
        // network change keeps them current.
        AppConfig2.getInstance().networkType = getNetworkType();
    }

    public static String getCarrier() {
        Context context = AppContextHolder.getAppContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static String getOperator() {
        return getCarrier();
    }

    private static String localAddress(boolean v6) {
        try {
            // Interfaces and addresses are scanned in enumeration order and the first match wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && !address.isLinkLocalAddress()
                            && (v6 ? address instanceof Inet6Address : address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during enumeration ends in "".
            LogUtil.e(e.getMessage());
        }
        return "";
    }

    public static String getIpAddress() {
        return localAddress(false);
    }

    public static String getUserIpv6() {
        return localAddress(true);
    }
}
