/*
 * Runs an order's payment page in a WebView and reports when the user leaves. initData reads the
 * extras before initViews loads the "url" extra; when waitingWxReturn is set, the next resume
 * swaps the page for the pay result page of the same order. Every call to finish posts a
 * PropPayEvent carrying orderId.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.event.PropPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付页，extras "url"、"orderId"、"payType"（AP 支付宝 / 微信）。
 */
public class WebPayActivity extends BaseActivity {

    WebView webView;
    /**
     * Stays "" when the extra is absent, so it is never null.
     */
    String payType = "";
    String orderId;
    /**
     * Not set in this class; onResume reads and clears it.
     */
    boolean waitingWxReturn;

    @Override
    protected int getLayoutId() {
        return R.layout.gamehall_activity_web_pay;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent.getStringExtra("payType") != null) {
            payType = intent.getStringExtra("payType");
        }
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.web_view);
        findViewById(R.id.web_back).setOnClickListener(new WebPayExitListener(this));
        findViewById(R.id.web_pay_finish).setOnClickListener(new WebPayFinishListener(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebPayViewClient(this));
        webView.setWebChromeClient(new WebPayChromeClient(this));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信/支付宝回来后打开支付结果页
        if (waitingWxReturn) {
            // Cleared first so the result page loads once per return, not on every later resume.
            waitingWxReturn = false;
            // For example, orderId "123" gives payPageUrl followed by "?orderId=123"; a null
            // orderId gives "?orderId=null".
            webView.loadUrl(ApiPaths.payPageUrl + "?orderId=" + orderId);
        }
    }

    @Override
    public void finish() {
        // 离开支付页（完成、返回）：通知订阅方（MessageSDK）查询订单状态
        PropPayEvent event = new PropPayEvent();
        event.orderId = orderId;
        // The event is posted even when orderId is null, and always before super.finish.
        EventBus.getDefault().post(event);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
