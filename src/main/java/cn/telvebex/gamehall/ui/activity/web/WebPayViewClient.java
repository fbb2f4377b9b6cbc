/*
 * Controls navigation inside the pay WebView. Links to ApiPaths.payPageUrl are always intercepted,
 * and for payType "AP" they are replaced by the pay page for the activity's orderId. Weixin and
 * Alipay scheme links open the external app and set waitingWxReturn on the activity.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.util.LogUtil;

class WebPayViewClient extends WebViewClient {
    final WebPayActivity activity;

    WebPayViewClient(WebPayActivity wa) {
        activity = wa;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.log("webView", url);
        if (url.startsWith(ApiPaths.payPageUrl)) {
            // The comparison ignores case. For example, with payType "ap" and orderId "1001", the
            // WebView loads payPageUrl followed by "?orderId=1001".
            if (activity.payType.equalsIgnoreCase("AP")) {
                url = ApiPaths.payPageUrl + "?orderId=" + activity.orderId;
                activity.webView.loadUrl(url);
            }
            // Returning true for every pay-page link means that, for any other payType, the link
            // is dropped and nothing is loaded.
            return true;
        }

        if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // The flag is set only after startActivity returns without throwing.
                activity.waitingWxReturn = true;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
