/*
 * Handles page loads and navigation for MiguGameView. After a page finishes loading, a logged-in
 * user's result is pushed through the game view's jsBridge, but only for pages that
 * AppUtils2.isStartHost accepts. Links with the weixin, alipays or youplay schemes are started as
 * external intents from the game view's activity, and other links load normally.
 */
package cn.telvebex.gamehall.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.LogUtil;

class MiguWebViewClient extends WebViewClient {
    final MiguGameView view;

    MiguWebViewClient(MiguGameView miguGameView) {
        view = miguGameView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The parameter view is the WebView, and this.view is the game view. The push repeats on
        // every qualifying page load, for example md5Hex("42/555") for userId "42" and phone
        // "555".
        if (cn.telvebex.gamehall.util.login.LoginManager.getInstance().isLoggedIn() && AppUtils2.isStartHost(view, url)) {
            String state = AppUtils2.md5Hex(cn.telvebex.gamehall.util.login.LoginManager.getInstance().userId + "/" + cn.telvebex.gamehall.util.login.LoginManager.getInstance().phone);
            this.view.jsBridge.executeJs("javascript:loginResult('1','0','" + cn.telvebex.gamehall.util.login.LoginManager.getInstance().userId + "','" + state + "')");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.log("webView", url);
        try {
            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("youplay://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity field comes from init; NEW_TASK lets the external app open in its
                // own task.
                this.view.activity.startActivity(intent);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        // Links with any other scheme get the default WebView handling.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
