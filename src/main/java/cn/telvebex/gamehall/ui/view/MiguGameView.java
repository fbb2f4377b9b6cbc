/*
 * Embeddable layout that hosts the game portal page in a GenericWebView. init(Activity) must run
 * first: it registers with EventBus, loads start parameters, inflates the layout, configures the
 * WebView with the "MiguGameSDK" JavaScript bridge, and then either pushes the login state to the
 * page or starts a login. LoginEvent and LogoutEvent are forwarded to the page's JavaScript. The
 * host calls handleKeyDown, onResume, onStop and onDestory; onResume and onStop use jsBridge, so
 * init must have completed before they are called.
 */
package cn.telvebex.gamehall.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.event.LoginEvent;
import cn.telvebex.gamehall.event.LogoutEvent;
import cn.telvebex.gamehall.login.auth.LoginTask;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.member.vip.VipTypeChecker;
import cn.telvebex.gamehall.ui.activity.web.H5Interface;
import cn.telvebex.gamehall.util.AppContextHolder;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.BiReporter;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.StartParamLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiguGameView extends RelativeLayout {
    /**
     * Full-screen view, container, flag and callback are written by MiguChromeClient and read by
     * handleKeyDown.
     */
    View fullScreenView;
    FrameLayout fullScreenContainer;
    GenericWebView webView;
    boolean fullScreen;
    WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set in init; MiguWebViewClient uses it to start external apps, and it is handed to
     * H5Interface.
     */
    Activity activity;
    VipTypeChecker sdkState = new VipTypeChecker();
    /**
     * Created in configWebView; every call into the page's JavaScript goes through it.
     */
    H5Interface jsBridge;
    /**
     * Read by MiguGameScrollAdapter on each scroll.
     */
    ScrollListener scrollListener;

    public MiguGameView(Context context) {
        super(context);
    }

    public MiguGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiguGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initUtils() {
        StartParamLoader loader = new StartParamLoader();
        loader.load();
    }

    private void initViews(View contentView) {
        // The WebView is looked up in the inflated layout, while the container is found through
        // this view; that works because init adds contentView before calling initViews.
        webView = contentView.findViewById(R.id.webview);
        fullScreenContainer = findViewById(R.id.full_screen_video);
        // configWebView must run before the branches below, because they use jsBridge.
        configWebView();
        if (cn.telvebex.gamehall.util.login.LoginManager.getInstance().isLoggedIn()) {
            getData();
            // For example, userId "42" and phone "555" produce md5Hex("42/555"). MiguWebViewClient
            // pushes the same call again when a start-host page finishes loading.
            String state = AppUtils2.md5Hex(cn.telvebex.gamehall.util.login.LoginManager.getInstance().userId + "/" + cn.telvebex.gamehall.util.login.LoginManager.getInstance().phone);
            jsBridge.executeJs("javascript:loginResult('1','0','" + cn.telvebex.gamehall.util.login.LoginManager.getInstance().userId + "','" + state + "')");
        } else {
            // Token login is tried only when it is enabled in AppConfig and both nickname and
            // token are stored. Otherwise, a stored phone leads to the same phone-type login, and
            // no phone only calls getData.
            if (cn.telvebex.gamehall.config.AppConfig.getInstance().tokenLoginEnabled && !TextUtils.isEmpty(cn.telvebex.gamehall.util.login.LoginManager.getInstance().nickname) && !TextUtils.isEmpty(cn.telvebex.gamehall.util.login.LoginManager.getInstance().token)) {
                LoginTask loginTask = new LoginTask();
                loginTask.login(loginTask.phoneLoginType);
            } else if (TextUtils.isEmpty(cn.telvebex.gamehall.util.login.LoginManager.getInstance().phone)) {
                getData();
            } else {
                LoginTask loginTask = new LoginTask();
                loginTask.login(loginTask.phoneLoginType);
            }
        }
        // If a LoginEvent with success arrives, event(LoginEvent) pushes the result to the page
        // and checks the VIP type.
        webView.setScrollChangedCallBack(new MiguGameScrollAdapter(this));
    }

    private void configWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the page to reach the MiguGameSDK bridge.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        // setMixedContentMode exists only from API 21, so it is guarded by the SDK version.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new MiguWebViewClient(this));
        webView.setWebChromeClient(new MiguChromeClient(this));
        // jsBridge is built with the activity field, which init sets before this point; calling
        // configWebView earlier would pass null.
        jsBridge = new H5Interface(activity, webView);
        // The page reaches the bridge as window.MiguGameSDK.
        webView.addJavascriptInterface(jsBridge, "MiguGameSDK");
        String url = AppUtils2.buildFullUrl("https://www.gameportal.example/middleh5/");
        // WebView timers are shared by every WebView in the process, so they are resumed before
        // loading in case another screen paused them.
        webView.resumeTimers();
        webView.loadUrl(url);
    }

    private void getData() {
        // VIP status is requested only for a logged-in user.
        if (cn.telvebex.gamehall.util.login.LoginManager.getInstance().isLoggedIn()) {
            sdkState.checkVipType(null);
        }
    }

    /**
     * Delivered on the main thread, because WebView JavaScript calls must come from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LogoutEvent event) {
        // The null check covers a logout posted after register in init but before configWebView
        // has created the bridge.
        if (jsBridge != null) {
            jsBridge.executeJs("javascript:exitLogin('')");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LoginEvent event) {
        // Failed logins are ignored, and the page keeps its current state.
        if (event.success) {
            String state = AppUtils2.md5Hex(cn.telvebex.gamehall.util.login.LoginManager.getInstance().userId + "/" + cn.telvebex.gamehall.util.login.LoginManager.getInstance().phone);
            jsBridge.executeJs("javascript:loginResult('1','0','" + cn.telvebex.gamehall.util.login.LoginManager.getInstance().userId + "','" + state + "')");
            sdkState.checkVipType(null);
        }
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only while full-screen content is shown; the callback asks the
            // WebView to leave full screen. In every other case false is returned so the host can
            // handle the key.
            if (customViewCallback != null && fullScreen) {
                customViewCallback.onCustomViewHidden();
                return true;
            }
        }
        return false;
    }

    public void init(Activity activity) {
        // With a null or destroyed activity, nothing is set up and the method returns silently.
        if (null == activity || activity.isDestroyed()) {
            return;
        }
        // The application context is stored only if the holder has none yet.
        if (null == AppContextHolder.getAppContext()) {
            AppContextHolder.init(activity.getApplicationContext());
        }
        LogUtil.log("getPackageName", AppContextHolder.getAppContext().getPackageName());
        // Registration should be paired with onDestory, which unregisters this view.
        EventBus.getDefault().register(this);
        this.activity = activity;
        initUtils();
        // The layout is inflated without a parent and then attached as a child, so findViewById
        // through this view can reach its contents.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.migu_game_view, null);
        addView(contentView);
        initViews(contentView);
    }

    public void onDestory() {
        // Unregistering stops event delivery to this view, and the LoginManager callback is
        // cleared; the WebView itself is not destroyed here.
        EventBus.getDefault().unregister(this);
        cn.telvebex.gamehall.util.login.LoginManager.getInstance().callback = null;
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
        // The page is told through viewOnResume, and then BI events are reported.
        jsBridge.executeJs("javascript:viewOnResume('')");
        BiReporter.reportEvent("resume", "进入 前台");
        BiReporter.reportLoginEvent("1", 0L);
        // Channel "5" reports the "enter" event; every other channel reports "prosdk_0".
        if (TextUtils.equals(SdkConfig.appChannel, "5")) {
            new SimpleBIInfo.Creator("enter", "江苏首页").rese8("进入 江苏首页").submit();
        } else {
            new SimpleBIInfo.Creator("prosdk_0", "分省SDK首页").rese8("进入 分省SDK首页").submit();
        }
    }

    public void onStop() {
        if (webView != null) {
            // Only this WebView is paused; the shared timers are left running and are resumed
            // again in onResume.
            webView.onPause();
        }
        jsBridge.executeJs("javascript:viewOnStop('')");
    }

    public void setScrollChangedCallBack(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrolled(int scrolly);
    }
}
