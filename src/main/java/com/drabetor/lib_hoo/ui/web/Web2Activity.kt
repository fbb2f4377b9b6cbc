/*
 * Opens an arbitrary URL in an X5 web view that is set up here, and exposes this activity to page
 * JavaScript as "TigerJsNative". On every page start the web view client records in onStartHost
 * whether the page is on the same host as the starting URL. Every bridge method checks that flag
 * first; off that host, a method does nothing or returns an empty string. All link clicks are
 * intercepted: payment-app schemes go to an external VIEW intent, and the rest are reloaded in
 * place with a referer header. The bridge calls open login, another web screen, sharing or the
 * Unity blind-box flow.
 */
package com.drabetor.lib_hoo.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.ui.login.LoginActivity
import com.drabetor.lib_hoo.ui.unity.callUnity

open class Web2Activity : Activity() {

    companion object {
        private const val WEB_URL = "url"

        @JvmStatic
        fun start(context: Context, url: String) {
            val starter = Intent(context, Web2Activity::class.java)
            starter.putExtra(WEB_URL, url)
            context.startActivity(starter)
        }
    }

    private var webView: X5WebView? = null

    /** 页面在起始页的 host 上时，桥才应答 */
    @Volatile
    private var onStartHost = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        webView = findViewById(R.id.webView)
        val ivBack = findViewById<View>(R.id.ivBack)
        ivBack.setOnClickListener {
            finish()
        }
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        // Without a URL extra, onCreate stops here after wiring the back button, so nothing is
        // loaded and no bridge is registered.
        val webUrl = intent.getStringExtra(WEB_URL) ?: return
        webView!!.settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            setSupportZoom(true)
            displayZoomControls = false
            builtInZoomControls = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            domStorageEnabled = true
            // Every load bypasses the cache, and the fixed user agent string lets pages detect
            // that they are running inside this app.
            cacheMode = WebSettings.LOAD_NO_CACHE
            userAgentString = "Android Mobile /hooSpaceApp"
        }
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // A null URL parses to no host, so it matches only if webUrl has no host either.
                // For example, leaving host A for host B clears the flag, and going back to A sets
                // it again.
                onStartHost = Uri.parse(url ?: "").host == Uri.parse(webUrl).host
            }

            // Always returns true, so the web view never follows a link by itself; each URL is
            // either handed to another app or reloaded here through loadUrl.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) return true
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    // startActivity throws when nothing handles the scheme. The toast appears only
                    // if the matching app's package is absent; any other failure is just logged.
                    try {
                        startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        if (!AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
                            ToastUtils.showShort("当前设备未安装支付宝")
                        }
                    }
                } else if (url.startsWith("weixin://")) {
                    try {
                        startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                            ToastUtils.showShort("当前设备未安装微信")
                        }
                    }
                } else {
                    // Reloading here, instead of returning false, makes every in-page navigation
                    // carry the fixed referer header.
                    webView?.loadUrl(url, mapOf("referer" to "https://drabetor.cn"))
                }
                return true
            }
        }
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                tvTitle.text = title
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar.progress = newProgress
                // The bar hides once progress reaches 100 and shows again for any lower value, so
                // each new navigation brings it back.
                if (newProgress > 99) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
        webView!!.loadUrl(webUrl)
        // The activity itself is the bridge object, so only its @JavascriptInterface methods can
        // be called from pages.
        webView!!.addJavascriptInterface(this, "TigerJsNative")
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        webView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The bridge is removed before destroy, and the field is nulled afterwards so later calls
        // through webView?. do nothing.
        webView?.removeJavascriptInterface("TigerJsNative")
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Walks back through the web history before leaving the activity.
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @JavascriptInterface
    fun callToken(): String {
        // Off the start host, the page gets an empty string instead of the token.
        if (!onStartHost) return ""
        return Hoo.token
    }

    @JavascriptInterface
    fun callLogin() {
        if (!onStartHost) return
        val intent = Intent(this, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    @JavascriptInterface
    fun callWeb(url: String) {
        if (!onStartHost) return
        // Opens WebActivity, which reads the same "url" extra key, rather than another
        // Web2Activity.
        val intent = Intent(this, WebActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(WEB_URL, url)
        startActivity(intent)
    }

    /**
     * 微信分享好友
     */
    @JavascriptInterface
    fun callShare(share: String) {
        if (!onStartHost) return
        Hoo.shareFriend(share)
    }

    /**
     * 盲盒H5
     */
    @JavascriptInterface
    fun callBlindBox() {
        if (!onStartHost) return
        // Hands off to Unity and then closes this screen.
        callUnity(Hoo.unityNative, "startBlindBox", "")
        finish()
    }
}
