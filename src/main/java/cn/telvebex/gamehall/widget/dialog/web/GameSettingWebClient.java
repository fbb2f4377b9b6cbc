/*
 * When the page finishes loading, it marks the dialog pageLoaded and flushes any resolution list
 * that setResolutions2 buffered before the load, provided both the list and the current name are
 * non-null.
 */
package cn.telvebex.gamehall.widget.dialog.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameSettingWebClient extends WebViewClient {

    final GameSettingWebDialog dialog;

    GameSettingWebClient(GameSettingWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.pageLoaded = true;
        if (dialog.resolutions != null && dialog.currentName != null) {
            dialog.pushResolutions(dialog.resolutions, dialog.currentName);
        }
    }
}
