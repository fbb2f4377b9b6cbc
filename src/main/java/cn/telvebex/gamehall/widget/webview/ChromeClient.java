/*
 * Forwards page progress and title to an optional ChromeEventListener. It also opens the system
 * file chooser for page file inputs through the host activity with request code 100. The callback
 * waiting for the chosen files is held in a public static field shared by all instances.
 */
package cn.telvebex.gamehall.widget.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.util.ToastUtils2;

public class ChromeClient extends WebChromeClient {
  private BaseActivity activity;

  /**
   * This class has no setter for it; subclasses or same-package code assign it.
   */
  protected ChromeEventListener progressListener;

  public static ValueCallback<Uri[]> uploadCallback;

  public ChromeClient(BaseActivity activity) {
    this.activity = activity;
  }

  @Override public void onProgressChanged(WebView view, int newProgress) {
    if (null != progressListener) {
      progressListener.onProgressChanged2(view, newProgress);
    }
  }

  @Override public void onReceivedTitle(WebView view, String title) {
    if (null != progressListener) {
      progressListener.onReceivedTitle2(view, title);
    }
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
      FileChooserParams fileChooserParams) {
    // Any earlier pending callback is answered with null, which WebView treats as a cancelled
    // selection, before it is replaced.
    if (uploadCallback != null) {
      uploadCallback.onReceiveValue(null);
      uploadCallback = null;
    }
    // 没有宿主 Activity 时无法打开文件选择器
    if (activity == null) {
      // Returning false tells WebView that no chooser was shown.
      return false;
    }
    uploadCallback = filePathCallback;
    Intent intent = fileChooserParams.createIntent();
    try {
      activity.startActivityForResult(intent, 100);
    } catch (ActivityNotFoundException e) {
      // Clearing it here means the next chooser's null answer does not go to a callback whose
      // chooser never opened.
      uploadCallback = null;
      ToastUtils2.show((CharSequence) "Cannot Open File Chooser");
      return false;
    }
    return true;
  }

  public interface ChromeEventListener {
    void onProgressChanged2(WebView view, int progress);

    void onReceivedTitle2(WebView view, String title);
  }
}
