/*
 * Exposes native actions to page JavaScript: each bridge method posts its work to the main thread,
 * where it starts a cloud game, calls the host app's login or URL callbacks held on MiguGameSdk,
 * or forwards settings actions to an optional H5ActionListener. Pay results become a
 * PayCallbackEvent on EventBus. executeJs works the other way, posting a script URL to the
 * WebView's own queue.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;

import cn.telvebex.gamehall.event.pay.PayCallbackEvent;
import cn.telvebex.gamehall.sdk.MiguGameSdk;
import cn.telvebex.gamehall.util.cloudplay.CloudGameLauncher;

/**
 * H5 页面的 JS 桥，以 "MiguGameSDK" 注入 WebView：页面调起游戏、请宿主登录或打开链接、设置页动作、支付结果；原生调页面用 executeJs。
 */
public class H5Interface {

    private final Context context;
    private final WebView webView;
    /**
     * Bridge methods are called on a WebView background thread, so UI work is posted through this
     * main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * May stay null; the null check runs inside each posted task, so a listener set before the
     * task executes still receives the call.
     */
    private H5ActionListener actionListener;

    public H5Interface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setActionListener(H5ActionListener listener) {
        this.actionListener = listener;
    }

    /** 在页面执行脚本，如 "javascript:viewOnResume('')"。 */
    public void executeJs(String js) {
        if (webView != null) {
            // Posting keeps loadUrl on the view's thread whichever thread calls executeJs.
            webView.post(() -> webView.loadUrl(js));
        }
    }

    @JavascriptInterface
    public void startGame(String gameId) {
        // A new launcher is built for each call with the stored context.
        mainHandler.post(() -> new CloudGameLauncher(context).startGameDelayed(gameId));
    }

    /** 页面请求登录：交给宿主的 LoginCallback。 */
    @JavascriptInterface
    public void login() {
        mainHandler.post(() -> {
            if (MiguGameSdk.mLoginCallback != null) MiguGameSdk.mLoginCallback.login();
        });
    }

    /** 页面请求打开链接：交给宿主的 WebViewCallBack。 */
    @JavascriptInterface
    public void openUrl(String title, String url, boolean isRefresh) {
        mainHandler.post(() -> {
            if (MiguGameSdk.mWebViewCallback != null) MiguGameSdk.mWebViewCallback.openUrl(title, url, isRefresh);
        });
    }

    @JavascriptInterface
    public void onExitGame() {
        mainHandler.post(() -> {
            if (actionListener != null) actionListener.onExitGame();
        });
    }

    @JavascriptInterface
    public void onChangeResolution(String name) {
        mainHandler.post(() -> {
            if (actionListener != null) actionListener.onChangeResolution(name);
        });
    }

    @JavascriptInterface
    public void onCloseGameSettingDialog() {
        mainHandler.post(() -> {
            if (actionListener != null) actionListener.onCloseGameSettingDialog();
        });
    }

    @JavascriptInterface
    public void paySuccess() {
        postPayResult(true);
    }

    @JavascriptInterface
    public void payFail() {
        postPayResult(false);
    }

    /**
     * Unlike the other bridge methods, this posts on the calling thread; EventBus then delivers
     * according to each subscriber's thread mode.
     */
    private void postPayResult(boolean success) {
        PayCallbackEvent event = new PayCallbackEvent();
        event.success = success;
        EventBus.getDefault().post(event);
    }

    public interface H5ActionListener {
        void onExitGame();

        void onChangeResolution(String name);

        void onCloseGameSettingDialog();
    }
}
