/*
 * Loads the "url" extra in a JavaScript-enabled WebView with DOM storage and the same
 * "MiguGameSDK" bridge the game pages use. No action listener is set on the bridge here, so page
 * calls such as onExitGame end at its null check. The back key first closes a custom full-screen
 * view, then steps back in history, then closes the page.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;

/**
 * 通用 H5 页面（支付、实名、说明页等），extra "url"。
 */
public class WebActivity extends BaseActivity {

    WebView webView;
    TextView titleView;
    FrameLayout fullScreenContainer;
    View titleBar;
    /**
     * Not assigned in this class; both it and customViewCallback must be set for back to hide the
     * custom view.
     */
    boolean customViewShown;
    WebChromeClient.CustomViewCallback customViewCallback;
    H5Interface jsBridge;

    @Override
    protected int getLayoutId() {
        return R.layout.gamehall_activity_web;
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.web_title);
        fullScreenContainer = findViewById(R.id.web_full_screen);
        findViewById(R.id.web_back).setOnClickListener(v -> onBackPressed());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebActivityViewClient(this));
        webView.setWebChromeClient(new WebActivityChromeClient(this));
        jsBridge = new H5Interface(this, webView);
        webView.addJavascriptInterface(jsBridge, "MiguGameSDK");
        String url = getIntent().getStringExtra("url");
        // A missing extra leaves the WebView blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (customViewShown && customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishPage();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy runs.
            webView.destroy();
        }
        super.onDestroy();
    }
}
