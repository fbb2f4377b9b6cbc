/*
 * Connects a WebView's chrome events to its WebActivity. When the page asks for full-screen
 * content, the supplied view is added to the activity's fullScreenContainer, and the callback and
 * shown flag are stored on the activity. onHideCustomView reverses those steps. Non-empty page
 * titles are copied into the activity's titleView.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.telvebex.gamehall.util.LogUtil;

class WebActivityChromeClient extends WebChromeClient {
    final WebActivity activity;

    WebActivityChromeClient(WebActivity wa) {
        activity = wa;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Console output from the page is logged under the "ConsoleMessage" tag and then passed to
        // the default handling.
        LogUtil.log("ConsoleMessage", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        activity.customViewShown = false;
        if (null != activity.titleBar) {
            // titleBar holds the view that onShowCustomView stored, not a title bar; the null
            // check covers a hide that arrives with no earlier show.
            activity.fullScreenContainer.removeView(activity.titleBar);
        }
        activity.fullScreenContainer.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A null or empty title leaves the previous text in titleView unchanged.
        if (!TextUtils.isEmpty(title)) {
            activity.titleView.setText(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // The callback is kept on the activity so the activity can later ask the WebView to leave
        // full screen.
        activity.customViewCallback = callback;
        activity.customViewShown = true;
        activity.titleBar = view;
        activity.fullScreenContainer.setVisibility(View.VISIBLE);
        activity.fullScreenContainer.addView(activity.titleBar);
    }
}
