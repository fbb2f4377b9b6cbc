/*
 * Logs the text of each JavaScript console message under the consoleMessage tag, then returns the
 * default WebChromeClient result.
 */
package cn.telvebex.gamehall.widget.webview;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import cn.telvebex.gamehall.util.LogUtil;

class ConsoleChromeClient extends WebChromeClient {
  final BaseWebViewForX86orH5 webView;

  ConsoleChromeClient(BaseWebViewForX86orH5 webView) {
    this.webView = webView;
  }

  @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    LogUtil.debug("consoleMessage", consoleMessage.message());
    return super.onConsoleMessage(consoleMessage);
  }
}
