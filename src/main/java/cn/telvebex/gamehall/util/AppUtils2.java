/*
 * Static app helpers: id and timestamp generation, device and package lookups through
 * AppContextHolder's context, status bar styling, MD5 hex hashing, and building H5 URLs.
 * buildFullUrl reads SdkConfig and the LoginManager singleton, and it uses md5Hex for the user
 * token. The two page openers launch WebActivity with the target under the "url" extra.
 * isStartHost compares a URL's host with the host of a WebView's first history entry.
 */
package cn.telvebex.gamehall.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.ui.activity.web.WebActivity;
import cn.telvebex.gamehall.util.login.LoginManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Pattern;

public final class AppUtils2 {

    // 随机id的生成
    public static String  generateId() {
        // The result is the microsecond timestamp followed by five random digits from 10000 to
        // 99998; for example, 1000123 and 45678 give "100012345678".
        Long microTime = getMicroTime();

        Random random = new Random();
        String num = String.valueOf(random.nextInt(89999) + 10000);
        return microTime +  num;
    }

    public static String  getAndroidId() {
        String androidId = "";
        // Needs AppContextHolder.init first; the value is read straight from
        // Settings.Secure.ANDROID_ID.
        androidId = Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static void setStatusBarColor2(Activity activity, int color) {
        // Below API 23 nothing changes, and the null activity check exists only inside this
        // branch.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity == null) return;
            Window window = activity.getWindow();
            // 清除屏幕的状态标志，去除半透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 布局延伸到状态栏，并使用浅色状态栏（深色图标）
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // 设置状态栏颜色
            window.setStatusBarColor(color);
        }
    }

    public static String getVersionName(String packageName) {
        PackageInfo info;
        try {
            PackageManager manager = AppContextHolder.getAppContext().getPackageManager();
            // Flags 0 request only basic package info; an unknown package is caught and the method
            // returns null.
            info = manager.getPackageInfo(packageName, 0);
            if (info != null) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getOwnVersionName() {
        return getVersionName(AppContextHolder.getAppContext().getPackageName());
    }

    public static String getAppVersion() {
        return getOwnVersionName();
    }

    /**
     * IMEI 不再读取（与请求头一致，为空）
     */
    public static String getImei() {
        return emptyValue();
    }

    public static String md5Hex(String str) {
        byte[] digest;
        try {
            // The input is encoded as UTF-8, and a null str throws NullPointerException. Both
            // checked exceptions become RuntimeException, since every Java platform must support
            // MD5 and UTF-8.
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException("Huh, MD5 should be supported?", ex);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", ex);
        }

        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xFF maps negative bytes to 128..255, and values under 0x10 get a
            // leading zero so each byte gives exactly two hex digits; for example, 0x0A gives "0a"
            // and the full digest gives 32 characters.
            int i = b & 0xFF;
            if (i < 0x10) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }

    public static String getAppChannel() {
        return SdkConfig.appChannel;
    }

    public static String buildFullUrl(String url) {
        // Every parameter check is a plain substring test, so a name such as datasource= also
        // counts as present; a null url throws NullPointerException here.
        if(!url.contains("source=")){
            if(url.contains("?")){
                url = url + "&source=android";
            }else{
                url = url + "?source=android";
            }
        }

        // URLs containing middleh5 carry the channel as appChannel and all others as channel; an
        // empty SdkConfig.appChannel adds neither.
        if(url.contains("middleh5")){
            if(!url.contains("appChannel=")){
                if(!TextUtils.isEmpty(SdkConfig.appChannel)){
                    if(url.contains("?")){
                        url = url + "&appChannel=" + SdkConfig.appChannel;
                    }else{
                        url = url + "?appChannel=" + SdkConfig.appChannel;
                    }
                }
            }
        }else{
            if(!url.contains("channel=")){
                if(!TextUtils.isEmpty(SdkConfig.appChannel)){
                    if(url.contains("?")){
                        url = url + "&channel=" + SdkConfig.appChannel;
                    }else{
                        url = url + "?channel=" + SdkConfig.appChannel;
                    }
                }
            }
        }

        if(!url.contains("userId=")){
            // A userId of 0 adds neither userId nor userToken.
            if(0 != LoginManager.getInstance().userId){
                if(url.contains("?")){
                    url = url + "&userId=" + LoginManager.getInstance().userId;
                }else{
                    url = url + "?userId=" + LoginManager.getInstance().userId;
                }
            }
        }

        if(!url.contains("userToken=")){
            if(url.contains("?")){
                if(0 != LoginManager.getInstance().userId){
                    // The token is md5Hex of the userId, a slash and the phone, so userId 42
                    // hashes "42/" plus the phone, and string concatenation turns a null phone
                    // into "null".
                    url = url + "&userToken=" + md5Hex(LoginManager.getInstance().userId + "/" + LoginManager.getInstance().phone);
                }
            }else{
                if(0 != LoginManager.getInstance().userId){
                    url = url + "?userToken=" + md5Hex(LoginManager.getInstance().userId + "/" + LoginManager.getInstance().phone);
                }
            }
        }

        if(!url.contains("sdkVersion=")){
            if(url.contains("?")){
                // sdkVersion is added whenever it is missing, even without a login.
                url = url + "&sdkVersion=" + SdkConfig.innerSdkVersion;
            }else{
                url = url + "?sdkVersion=" + SdkConfig.innerSdkVersion;
            }
        }
        // 日志中隐藏用户令牌
        LogUtil.debug("getFullUrl" , url.replaceAll("userToken=[^&]*", "userToken=***"));
        return url;
    }

    public static String emptyValue() {
        return "";
    }

    /**
     * 返回微秒级时间戳
     */
    public static Long getMicroTime() {
        // Milliseconds times 1000 give the base, and the sub-millisecond part of nanoTime (0 to
        // 999 microseconds) is added; for example, 1000 ms and nanoTime 5123456 give 1000000 + 123
        // = 1000123.
        Long cTime = System.currentTimeMillis() * 1000;
        Long nTime = System.nanoTime();
        Long milTime = nTime / 1000000;
        long microTime = cTime + ((nTime) - (milTime * 1000000)) / 1000;
        return microTime;
    }

    /**
     * 操作坑跳转预热页面：目标轮回页面
     */
    public static void openIntroPage(Context activity) {
        // 进去预热页面(要带上userId)
        String userId = LoginManager.getInstance().userId + "";
        // The userId is appended as it is, so a logged-out user sends userId=0.
        String url = "https://www.gamehall.example/play/bodyId/intro?linkFrom=app&userId=" + userId;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 操作坑跳转轮回大厅页面
     */
    public static void openBodyPage(Context activity) {
        // Same as openIntroPage, except the path has no /intro segment.
        String userId = LoginManager.getInstance().userId + "";
        String url = "https://www.gamehall.example/play/bodyId?linkFrom=app&userId=" + userId;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    //只能是数字
    private final static Pattern digitsPattern = Pattern.compile("^[0-9]*$");

    /**
     * Null or empty returns false, because the pattern alone accepts the empty string.
     */
    public static boolean isDigits(String value){
        if(TextUtils.isEmpty(value)){
            return false;
        }
        return digitsPattern.matcher(value).matches();
    }
    /**
     * 应用是否安装
     *
     * @param packageName  要判断应用的包名
     * @return true:已安装  false:未安装
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = AppContextHolder.getAppContext().getPackageManager();
        try {
            // GET_GIDS asks only for group ids; a missing package throws, which is caught and
            // gives false.
            PackageInfo info = pm.getPackageInfo(packageName,PackageManager.GET_GIDS);
            return info != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String generateTempId() {
        // nextInt(99999-10000) is nextInt(89999), so the digits run from 10000 to 99998 as in
        // generateId, followed by "h".
        return AppUtils2.getMicroTime() + String.valueOf(new Random().nextInt(99999-10000)+10000) + "h";
    }

    /**
     * Whether url is on the host of the first page in the view's history (or its own host when
     * there is no history), so login data goes only to the pages that the view started on.
     */
    public static boolean isStartHost(WebView view, String url) {
        // copyBackForwardList returns a copy, so index 0 is the earliest page still in history.
        // With an empty history the URL is compared with itself, which is true whenever it has a
        // host.
        WebBackForwardList history = view.copyBackForwardList();
        String first = history.getSize() > 0 ? history.getItemAtIndex(0).getUrl() : url;
        String host = url == null ? null : Uri.parse(url).getHost();
        String startHost = first == null ? null : Uri.parse(first).getHost();
        // A null url, or one without a host, gives false, and hosts compare case-insensitively.
        return host != null && host.equalsIgnoreCase(startHost);
    }
}
