/*
 * Intercepts navigations whose URL starts with any prefix in the activity's schemeWhitelist and
 * hands them to an outside app via ACTION_VIEW; all other URLs get the default client behaviour
 * and load in the WebView.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Game page client: pay app schemes (schemeWhitelist) open outside, everything else loads here.
 */
class WebPageClient extends WebViewClient {
    final BaseCloudGameActivity activity;

    WebPageClient(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (String scheme : activity.schemeWhitelist) {
            if (url.startsWith(scheme)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True is returned even when the launch threw, so a whitelisted URL never loads in
                // the WebView itself.
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
