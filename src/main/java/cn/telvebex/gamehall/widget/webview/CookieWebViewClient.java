/*
 * Tells an optional WebFinishListener whether each page load succeeded, using an error code stored
 * in the WebView's tag. onReceivedError stores the code. onPageFinished reads it, notifies the
 * listener and resets the tag to zero for the next load.
 */
package cn.telvebex.gamehall.widget.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.NetworkUtil;

public class CookieWebViewClient extends WebViewClient {

  private WebFinishListener finishListener;

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    handleUrl(view.getContext(), url, view);
    // Whether loading is overridden is left to the default WebViewClient answer.
    return super.shouldOverrideUrlLoading(view, url);
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    if (finishListener != null) {
      Object obj = view.getTag(R.id.web_view_error_code);
      // A missing tag counts as 0, meaning no error.
      int error = obj == null ? 0 : (int) obj;
      // Success is reported only while NetworkUtil reports a connection, so error 0 while offline
      // notifies nothing. An error of -2 followed by finish gives onFinished(false, -2).
      if (error == 0) {
        if (NetworkUtil.isConnected()) {
          finishListener.onFinished(true, error);
        }
      } else {
        finishListener.onFinished(false, error);
      }
    }
    // The reset runs even without a listener, so an old error cannot mark the next load as failed.
    view.setTag(R.id.web_view_error_code, 0);
  }

  @Override
  public void onReceivedError(WebView webView, int errorCode, String s, String s1) {
    webView.setTag(R.id.web_view_error_code, errorCode);
    super.onReceivedError(webView, errorCode, s, s1);
  }

  public void setOnWebFinishListener(WebFinishListener webFinishListener) {
    finishListener = webFinishListener;
  }

  private void handleUrl(Context context, String url, WebView webView) {
  }

  public interface WebFinishListener {
    void onFinished(boolean success, int error);
  }
}
