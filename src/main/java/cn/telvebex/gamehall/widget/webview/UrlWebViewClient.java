/*
 * Lets the WebView load ordinary URLs itself but sends links starting with "youplay" to the system
 * as an ACTION_VIEW intent, and logs each finished page.
 */
package cn.telvebex.gamehall.widget.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.telvebex.gamehall.util.LogUtil;

class UrlWebViewClient extends WebViewClient {
  final BaseWebViewForX86orH5 webView;

  UrlWebViewClient(BaseWebViewForX86orH5 webView) {
    this.webView = webView;
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    LogUtil.debug("onPageFinished", "onPageFinished");
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Null, empty or other URLs get the default WebViewClient answer.
    if (TextUtils.isEmpty(url) || !url.startsWith("youplay")) {
      return super.shouldOverrideUrlLoading(view, url);
    }

    try {
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      // The intent starts from the view's context, and true stops the WebView from loading the
      // link. If starting throws, the stack trace is printed and the default answer is returned.
      webView.getContext().startActivity(intent);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return super.shouldOverrideUrlLoading(view, url);
  }
}
