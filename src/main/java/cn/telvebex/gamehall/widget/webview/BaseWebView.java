/*
 * Configures a WebView for in-app pages. It enables JavaScript, DOM storage, the database and an 8
 * MB app cache in the app cache directory, fixes text zoom, allows mixed content and tags the user
 * agent. It then installs clients from overridable factory methods. init runs from every
 * constructor, so a subclass override of createChromeClient or createWebClient runs before that
 * subclass's own field initialisers.
 */
package cn.telvebex.gamehall.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.telvebex.gamehall.base.BaseActivity;

@SuppressLint("NewApi")
public class BaseWebView extends WebView {

  public ChromeClient chromeClient;

  protected CookieWebViewClient webClient;

  public BaseWebView(Context context) {
    super(context);
    init();
  }

  public BaseWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "SdCardPath" })
  private void init() {
    // 设置WebView属性，能够执行JavaScript脚本
    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    // Disabling saved passwords is only done below API 18.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      settings.setSavePassword(false);
    }
    settings.setSaveFormData(false);
    // 启用 DOM Storage
    settings.setDomStorageEnabled(true);
    // 使用宽视口
    settings.setUseWideViewPort(true);
    // 在UA结尾追加标识
    String ua = settings.getUserAgentString();
    // The suffix is appended to the system default, so servers see the normal browser string
    // followed by this token.
    ua = ua + " playsdk_android_migu";
    settings.setUserAgentString(ua);
    settings.setDatabaseEnabled(true);
    // 允许JavaScript自动打开窗口
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadWithOverviewMode(true);
    // 允许应用程序可以访问文件
    settings.setAllowFileAccess(true);
    // 启用地理定位
    settings.setGeolocationEnabled(true);
    settings.setAppCacheMaxSize(8 * 1024 * 1024); // 8M
    settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
    settings.setAppCacheEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // Zoom stays fixed at 100 percent, so the system font scale does not resize page text.
      settings.setTextZoom(100);
    } else {
      //noinspection deprecation
      settings.setTextSize(WebSettings.TextSize.NORMAL);
    }
    // 以兼容模式允许混合内容
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    //隐藏滚动条
    setVerticalScrollBarEnabled(false);
    setHorizontalScrollBarEnabled(false);
    setLongClickable(false);
    // The web client is set before the chrome client. Each is set only when its factory returns
    // non-null, so an override returning null keeps the WebView default.
    setupWebClient();
    setupChromeClient();
  }

  private void setupChromeClient() {
    chromeClient = createChromeClient();
    if (null != chromeClient) {
      setWebChromeClient(chromeClient);
    }
  }

  private void setupWebClient() {
    webClient = createWebClient();
    if (null != webClient) {
      setWebViewClient(webClient);
    }
  }

  protected ChromeClient createChromeClient() {
    BaseActivity activity = null;
    // When the context is not a BaseActivity, the client gets null and will not open file
    // choosers.
    if (getContext() instanceof BaseActivity) {
      activity = (BaseActivity) getContext();
    }
    return new ChromeClient(activity);
  }

  protected CookieWebViewClient createWebClient() {
    return new CookieWebViewClient();
  }
}
