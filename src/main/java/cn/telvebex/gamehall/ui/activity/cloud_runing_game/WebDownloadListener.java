/*
 * Turns every download the page starts into an ACTION_VIEW intent for its URL, so another app on
 * the device handles the file instead of the WebView.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * H5 games (type 6): downloads go to the system browser.
 */
class WebDownloadListener implements DownloadListener {
    final BaseCloudGameActivity activity;

    WebDownloadListener(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // If no app can take the intent, the exception is printed and nothing else happens to
            // the download.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
