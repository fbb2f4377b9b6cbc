/*
 * Chrome client for MiguGameView. Full-screen web content is placed in the game view's
 * fullScreenContainer, and the callback and fullScreen flag are stored so that handleKeyDown can
 * leave full screen on back. onHideCustomView reverses these steps, and console messages are
 * logged.
 */
package cn.telvebex.gamehall.ui.view;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.telvebex.gamehall.util.LogUtil;

class MiguChromeClient extends WebChromeClient {
    final MiguGameView view;

    MiguChromeClient(MiguGameView miguGameView) {
        view = miguGameView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.log("consoleMessage", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        // Clearing fullScreen makes MiguGameView.handleKeyDown stop consuming the back key.
        view.fullScreen = false;
        // The null check covers a hide that arrives before any onShowCustomView has stored a view.
        if (null != view.fullScreenView) {
            view.fullScreenContainer.removeView(view.fullScreenView);
        }
        view.fullScreenContainer.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title is not used by the game view.
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // Here the parameter view is the content to show, and this.view is the MiguGameView that
        // receives it.
        this.view.customViewCallback = callback;
        this.view.fullScreen = true;
        this.view.fullScreenView = view;
        this.view.fullScreenContainer.setVisibility(View.VISIBLE);
        this.view.fullScreenContainer.addView(this.view.fullScreenView);
    }
}
