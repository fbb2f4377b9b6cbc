/*
 * Sets up an X5 WebView in one call, initX5WebGoodSetting. That call turns on scripts and storage,
 * forwards title, progress and page-finished events to the listener, and tells the bridge when a
 * page starts. The listener is read when each event fires, so it may be set before or after setup.
 * The bridge is created only when the view's context is an Activity.
 */
package com.drabetor.lib_hoo.ui.web

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * X5 WebView with the app's settings, page callbacks and the JS bridge (WebInterface).
 */
class X5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    private var listener: OnWebPageChangeListener? = null
    private var bridge: WebInterface? = null

    fun setOnWebPageChangeListener(listener: OnWebPageChangeListener) {
        this.listener = listener
    }

    /**
     * JS 与 DOM 存储打开，页面标题、进度、加载完成交给 listener，注册 JS 接口 TigerJsNative
     */
    fun initX5WebGoodSetting() {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Page starts go to the bridge, not to the listener. Before setup, or with a
                // non-Activity context, the bridge is null and nothing hears the start.
                bridge?.onPageStarted(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                listener?.onPageFinished(view, url)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                listener?.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView, progress: Int) {
                super.onProgressChanged(view, progress)
                listener?.onPageProgress(view, progress)
            }
        }
        // A view built with a non-Activity context gets neither a bridge nor a script interface.
        bridge = (context as? Activity)?.let { WebInterface(it) }
        bridge?.let { addJavascriptInterface(it, "TigerJsNative") }
    }

    /** 加载 html 文本 */
    fun loadDataWithBaseURL(html: String) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    interface OnWebPageChangeListener {
        fun onReceivedTitle(view: WebView, title: String)
        fun onPageProgress(view: WebView, progress: Int)
        fun onPageFinished(view: WebView, url: String)
    }
}
