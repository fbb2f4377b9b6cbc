/*
 * Chrome client for WebPayActivity; its only override calls the default handling, so page titles
 * are not shown anywhere.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebPayChromeClient extends WebChromeClient {
    final WebPayActivity activity;

    WebPayChromeClient(WebPayActivity wa) {
        activity = wa;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
