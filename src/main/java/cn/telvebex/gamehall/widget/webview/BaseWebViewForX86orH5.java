/*
 * A lighter WebView that only turns on JavaScript, DOM storage and database storage. It installs
 * ConsoleChromeClient to log page console output and UrlWebViewClient to hand links starting with
 * "youplay" to the system. Both clients keep a reference back to this view.
 */
package cn.telvebex.gamehall.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 开启 JavaScript 与存储的 WebView，输出控制台日志并交由系统打开 youplay 链接
 */

public class BaseWebViewForX86orH5 extends WebView {

  public BaseWebViewForX86orH5(Context context) {
    super(context);
    initSettings(context);
  }

  public BaseWebViewForX86orH5(Context context, AttributeSet attrs) {
    super(context, attrs);
    initSettings(context);
  }

  public BaseWebViewForX86orH5(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initSettings(context);
  }

  private void initSettings(Context context) {
    final WebSettings settings = getSettings();
    // Unlike BaseWebView, this sets no user-agent suffix, cache, zoom or mixed-content options.
    settings.setJavaScriptEnabled(true);
    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);

    setWebChromeClient(new ConsoleChromeClient(this));
    setWebViewClient(new UrlWebViewClient(this));
  }
}
