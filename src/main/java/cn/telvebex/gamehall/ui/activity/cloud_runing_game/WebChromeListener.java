/*
 * Routes the game page's JavaScript console output to the debug log under the "CloudGameActivity"
 * tag, then returns whatever the default chrome client returns for that message.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import cn.telvebex.gamehall.util.LogUtil;

/**
 * Game page chrome client: page console output goes to the log.
 */
class WebChromeListener extends WebChromeClient {
    final BaseCloudGameActivity activity;

    WebChromeListener(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.d("CloudGameActivity", consoleMessage.message());
        // Returning the superclass result keeps the WebView's default console handling in place.
        return super.onConsoleMessage(consoleMessage);
    }
}
