/*
 * Static entry points a host app calls to use the game hall. init wires up the application
 * context, the network receiver, the device id, the user agent and the channel. The guarded calls
 * return silently until init has set the app context. The setMiguGameInfo overloads and the start
 * methods re-run the channel query, with the channel stored by init, while SdkConfig.appChannel is
 * still empty. setMiguGameInfo copies host account data into the shared LoginManager and starts a
 * token login; startPlayGame later reads that state to decide whether to log in before launching a
 * cloud game, and logout clears it.
 */
package cn.telvebex.gamehall.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.telvebex.gamehall.cloud.sdk.MemberRightsQuery;
import cn.telvebex.gamehall.cloud.sdk.SdkInfoQuery;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.LogoutEvent;
import cn.telvebex.gamehall.event.RequestFailEvent;
import cn.telvebex.gamehall.global.GlobalState;
import cn.telvebex.gamehall.login.auth.LoginTask;
import cn.telvebex.gamehall.receiver.NetChangeReceiver;
import cn.telvebex.gamehall.ui.activity.web.GameActivity;
import cn.telvebex.gamehall.ui.activity.web.WebActivity;
import cn.telvebex.gamehall.util.AppContextHolder;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.BiReporter;
import cn.telvebex.gamehall.util.DesCipher;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.StartParamLoader;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.ValueParser;
import cn.telvebex.gamehall.util.cloudplay.CloudGameLauncher;
import cn.telvebex.gamehall.util.login.LoginManager;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MiguGameSdk {

    /**
     * Set in init to the application context, even when an Activity context is passed in.
     */
    public static Application mApplication;

    /**
     * Held statically and stays null until setLoginCallBack is called; each call replaces the
     * previous value.
     */
    public static LoginCallback mLoginCallback;

    /**
     * Held statically and stays null until setWebViewCallBack is called; each call replaces the
     * previous value.
     */
    public static WebViewCallBack mWebViewCallback;

    /**
     * sdk的版本号
     *
     * @return
     */
    public static String getSDKVersion() {
        return SdkConfig.sdkVersion;
    }

    /**
     * 获取时间
     *
     * @param timeCallBack
     */
    public static void getTime(final TimeCallBack timeCallBack) {
        // Returns without calling the callback when init has not run, so a caller waiting on it
        // gets no answer.
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        // A null callback makes the call a no-op. A logged-out user gets fail at once, with no
        // query made.
        if (timeCallBack != null) {
            if (LoginManager.getInstance().isLoggedIn()) {
                MemberRightsQuery request = new MemberRightsQuery();
                request.queryRemainTime(timeCallBack);
            } else {
                timeCallBack.fail("用户未登录");
            }
        }
    }

    /**
     * sdk初始化
     *
     * @param context    Application
     * @param appChannel 渠道号
     */
    public static void init(final Context context, final String appChannel) {

        // Registering on the application context keeps the receiver beyond any Activity. Each
        // extra call to init registers another receiver, and each receiver then posts its own
        // events.
        mApplication = (Application) context.getApplicationContext();
        AppContextHolder.init(mApplication);
        // 监听网络变化（CONNECTIVITY_ACTION 只能动态注册）
        mApplication.registerReceiver(new NetChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //初始化UUID
        initUUID();
        //初始化UserAgent
        try {
            String user_agent;
            // If the default agent is empty, a WebView is created to read its agent; WebView
            // creation needs the main thread. Any exception leaves AppConfig.userAgent unchanged.
            user_agent = WebSettings.getDefaultUserAgent(context);
            if (TextUtils.isEmpty(user_agent)) {
                user_agent = new WebView(context).getSettings().getUserAgentString();
            }
            AppConfig.getInstance().userAgent = user_agent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored before the query so that the lazy re-query in the other entry points has a
        // channel to send if SdkConfig.appChannel is still empty.
        GlobalState.getInstance().appChannel = appChannel;
        SdkInfoQuery config = new SdkInfoQuery();
        config.queryChannel(appChannel);

    }

    /**
     * Picks the device id in this order: the Android ID if non-empty, else the "UUID" preference,
     * else a newly generated value. Only a generated value is persisted, so later runs without an
     * Android ID reuse it.
     */
    private static void initUUID() {
        String uuid;
        String uuid2;
        if (TextUtils.isEmpty(AppUtils2.getAndroidId())) {
            uuid = SharedPrefs.getString("UUID");
            if (TextUtils.isEmpty(uuid)) {
                // The millisecond count with the 36-character random UUID text appended, so the id
                // is that many digits plus 36 characters.
                uuid2 = System.currentTimeMillis() + UUID.randomUUID().toString();
                AppConfig2.getInstance().deviceId = uuid2;
                SharedPrefs.put("UUID", (Object) AppConfig2.getInstance().deviceId);
            } else {
                AppConfig2.getInstance().deviceId = uuid;
            }
        } else {
            uuid = AppUtils2.getAndroidId();
            AppConfig2.getInstance().deviceId = uuid;
        }
    }

    /**
     * 退出登录
     */
    public static void logout() {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        // Posted before the fields are cleared, so subscribers delivered on the posting thread
        // still see the old phone and userId.
        EventBus.getDefault().post(new LogoutEvent());
        LoginManager.getInstance().phone = "";
        // startPlayGame treats 0 as not logged in; with phone empty as well, it launches games
        // without logging in.
        LoginManager.getInstance().userId = 0;
        LoginManager.getInstance().loginInfo = null;
    }

    /**
     * 设置登录回调
     *
     * @param loginCallback
     */
    public static void setLoginCallBack(final LoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    /**
     * 设置用户账号信息
     *
     * @param miguGameInfo
     */
    public static void setMiguGameInfo(final MiguGameInfo miguGameInfo) {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.appChannel)) {
            SdkInfoQuery config = new SdkInfoQuery();
            config.queryChannel(GlobalState.getInstance().appChannel);
        }
        if (miguGameInfo != null) {
            // On this channel the phone is encrypted for the login only; the caller's object keeps
            // the plain phone. If encryption throws, the plain phone is kept.
            String phone = miguGameInfo.getPhone();
            if (TextUtils.equals(GlobalState.getInstance().appChannel, "Dyp1I+uagoc=")) {
                try {
                    String en_phone = DesCipher.getInstance("ENCRYPTION_KEY").encrypt(miguGameInfo.getPhone());
                    phone = en_phone;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Overwrites whatever the singleton held from an earlier login before the token login
            // reads the new values.
            LoginManager config = LoginManager.getInstance();
            config.phone = phone;
            config.nickname = miguGameInfo.getToken();
            config.token = miguGameInfo.getCityCode();
            config.account = miguGameInfo.getCmccToken();
            // Outside the official channel, including while appChannel is still empty, userId and
            // gameId keep their previous values.
            if(SdkConfig.appChannel.equals(SdkConfig.MIGUC_CHANNEL)){
                config.userId= ValueParser.parseLong(miguGameInfo.getPassId());
                config.gameId = miguGameInfo.getNickName();
            }
            // This overload passes no callback to LoginTask, so the caller is not told the result
            // from here.
            LoginTask request = new LoginTask();
            request.login(request.tokenLoginType);
        }
    }

    /**
     * 设置用户账号信息
     *
     * @param miguGameInfo
     * @param userCallBack
     */
    public static void setMiguGameInfo(final MiguGameInfo miguGameInfo, final UserCallBack userCallBack) {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.appChannel)) {
            SdkInfoQuery config = new SdkInfoQuery();
            config.queryChannel(GlobalState.getInstance().appChannel);
        }
        if (miguGameInfo != null) {
            String phone = miguGameInfo.getPhone();
            if (TextUtils.equals(GlobalState.getInstance().appChannel, "Dyp1I+uagoc=")) {
                try {
                    String en_phone = DesCipher.getInstance("ENCRYPTION_KEY").encrypt(miguGameInfo.getPhone());
                    phone = en_phone;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LoginManager config = LoginManager.getInstance();
            config.phone = phone;
            config.nickname = miguGameInfo.getToken();
            config.token = miguGameInfo.getCityCode();
            config.account = miguGameInfo.getCmccToken();
            if(SdkConfig.appChannel.equals(SdkConfig.MIGUC_CHANNEL)){
                config.userId= ValueParser.parseLong(miguGameInfo.getPassId());
                config.gameId = miguGameInfo.getNickName();
            }
            // Unlike the first overload, the UserCallBack goes to LoginTask's constructor; nothing
            // here calls it. A null info or a missing init returns without calling it.
            LoginTask request = new LoginTask(userCallBack);
            request.login(request.tokenLoginType);
        }

    }

    /**
     * 设置用户账号信息
     *
     * @param miguGameInfo
     */
    public static void setMiguGameInfo(final MiguGameInfo miguGameInfo, final LoginResultCallback loginResultCallback) {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.appChannel)) {
            SdkInfoQuery config = new SdkInfoQuery();
            config.queryChannel(GlobalState.getInstance().appChannel);
        }
        if (miguGameInfo != null) {
            String phone = miguGameInfo.getPhone();
            if (TextUtils.equals(GlobalState.getInstance().appChannel, "Dyp1I+uagoc=")) {
                try {
                    String en_phone = DesCipher.getInstance("ENCRYPTION_KEY").encrypt(miguGameInfo.getPhone());
                    phone = en_phone;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LoginManager config = LoginManager.getInstance();
            config.phone = phone;
            config.nickname = miguGameInfo.getToken();
            config.token = miguGameInfo.getCityCode();
            config.account = miguGameInfo.getCmccToken();
            if(SdkConfig.appChannel.equals(SdkConfig.MIGUC_CHANNEL)){
                config.userId= ValueParser.parseLong(miguGameInfo.getPassId());
                config.gameId = miguGameInfo.getNickName();
            }
            LoginTask request = new LoginTask();
            // Adapts LoginTask's listener to the host's callback. A null loginResultCallback is
            // allowed, and the login still runs.
            request.loginWithListener(request.tokenLoginType, new LoginTask.LoginListener() {
                @Override
                public void success() {
                    if (loginResultCallback != null) {
                        loginResultCallback.success();
                    }
                }

                @Override
                public void fail() {
                    if (loginResultCallback != null) {
                        loginResultCallback.fail();
                    }
                }
            });
        }

    }

    /**
     * 设置WEB相关URL的回调
     *
     * @param webViewCallback
     */
    public static void setWebViewCallBack(WebViewCallBack webViewCallback) {
        mWebViewCallback = webViewCallback;
    }

    /**
     * 游戏详情页面
     *
     * @param gameId
     */
    public static void startGameDetail(final String gameId) {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.appChannel)) {
            SdkInfoQuery config = new SdkInfoQuery();
            config.queryChannel(GlobalState.getInstance().appChannel);
        }
        StartParamLoader launchHelper = new StartParamLoader();
        launchHelper.init();

        BiReporter.reportEvent("launch", "启动 客户端");
        Intent intent = new Intent(AppContextHolder.getAppContext(), WebActivity.class);
        // gameId is appended to the detail path as given; for example, "123" ends the URL with
        // "/gamedetail/123", and a null id becomes the text "null".
        intent.putExtra("url", "https://www.h5portal.example/middleh5/gamedetail/" + gameId);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getAppContext().startActivity(intent);
    }

    /**
     * 启动游戏
     *
     * @param activity
     * @param gameId
     */
    public static void startPlayGame(final Activity activity, final String gameId) {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.appChannel)) {
            SdkInfoQuery config = new SdkInfoQuery();
            config.queryChannel(GlobalState.getInstance().appChannel);
        }
        final StartParamLoader launchHelper = new StartParamLoader();
        launchHelper.init();
        BiReporter.reportEvent("launch", "启动 客户端");

        // The listener is set before load() so that load's outcome has a listener to reach.
        launchHelper.setCallback(new StartParamLoader.StartParamListener() {
            @Override
            public void success() {
                // A non-zero userId launches at once. Otherwise a stored phone triggers a token
                // login first, and the game launches only if that login succeeds.
                if (LoginManager.getInstance().userId != 0) {
                    CloudGameLauncher launcher = new CloudGameLauncher(activity);
                    launcher.startGameDelayed(gameId);
                } else {
                    if (!TextUtils.isEmpty(LoginManager.getInstance().phone)) {
                        LoginTask request = new LoginTask();
                        request.loginWithListener(request.tokenLoginType, new LoginTask.LoginListener() {
                            @Override
                            public void success() {
                                CloudGameLauncher launcher = new CloudGameLauncher(activity);
                                launcher.startGameDelayed(gameId);
                            }

                            @Override
                            public void fail() {
                                // A failed login shows a toast and posts RequestFailEvent, and no
                                // game is launched.
                                ToastUtils2.show("登录失败");
                                EventBus.getDefault().post(new RequestFailEvent());
                            }
                        });
                    } else {
                        // With neither a user id nor a phone, the game launches without any login.
                        CloudGameLauncher launcher = new CloudGameLauncher(activity);
                        launcher.startGameDelayed(gameId);
                    }
                }
            }

            @Override
            public void fail() {
                ToastUtils2.show("请求接口失败");
                EventBus.getDefault().post(new RequestFailEvent());
            }
        });
        launchHelper.load();
    }

    public static void startMiguGamePlay() {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.appChannel)) {
            SdkInfoQuery config = new SdkInfoQuery();
            config.queryChannel(GlobalState.getInstance().appChannel);
        }
        // Opens GameActivity with no extras; NEW_TASK is needed because the app context is not an
        // Activity.
        Intent intent = new Intent(AppContextHolder.getAppContext(), GameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getAppContext().startActivity(intent);

    }

    /**
     * 搜索游戏
     */
    public static void startSearch() {
        if (AppContextHolder.getAppContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkConfig.appChannel)) {
            SdkInfoQuery config = new SdkInfoQuery();
            config.queryChannel(GlobalState.getInstance().appChannel);
        }
        // Same launch pattern as startGameDetail but for the search page, and without
        // StartParamLoader or the launch report.
        Intent intent = new Intent(AppContextHolder.getAppContext(), WebActivity.class);
        intent.putExtra("url", "https://www.h5portal.example/middleh5/search");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getAppContext().startActivity(intent);
    }
}
