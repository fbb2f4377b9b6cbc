/*
 * A bridge object whose @JavascriptInterface methods let page JavaScript read the login token,
 * open login or web screens, share, check installed apps and hand control to Unity. Its owner must
 * call onPageStarted on each page load. The first URL becomes startUrl, and each later URL updates
 * onStartHost, which every bridge method checks before acting. The flag starts true, so calls made
 * before the first page start are answered.
 */
package com.drabetor.lib_hoo.ui.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.AppUtils
import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.core.Logger
import com.drabetor.lib_hoo.ui.login.LoginActivity
import com.drabetor.lib_hoo.ui.unity.callUnity

/**
 * mActivity launches every screen and is finished after each Unity hand-off.
 */
class WebInterface(private val mActivity: Activity) {

    /** 起始页地址；页面在它的 host 上时，桥才应答 */
    private var startUrl: String? = null
    /**
     * Volatile so that a value written in onPageStarted is seen by bridge calls, which run on a
     * thread other than the UI thread.
     */
    @Volatile
    private var onStartHost = true

    /** X5WebView 在每页开始加载时告知（不给页面调用） */
    fun onPageStarted(url: String) {
        // Only the first call sets startUrl, so later redirects or navigations never change the
        // reference host.
        if (startUrl == null) startUrl = url
        // Example: a start on host A, then a load on host B gives false, and a return to A gives
        // true. A URL without a host parses to null and matches only when startUrl also has no
        // host.
        onStartHost = Uri.parse(url).host == Uri.parse(startUrl).host
    }

    /** 获取token **/
    @JavascriptInterface
    fun callToken(): String {
        Logger.d("--------callToken-------")
        // Off the start host, the page gets an empty string rather than the token.
        if (!onStartHost) return ""
        return Hoo.token
    }

    /** 登陆 **/
    @JavascriptInterface
    fun callLogin() {
        Logger.d("--------callLogin-------")
        if (!onStartHost) return
        val intent = Intent(mActivity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mActivity.startActivity(intent)
    }

    @JavascriptInterface
    fun callWeb(url: String) {
        Logger.d("--------callWeb-------$url")
        if (!onStartHost) return
        //打开webview H5
        val intent = Intent(mActivity, WebActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("url", url)
        mActivity.startActivity(intent)
    }

    /** 使用系统浏览器打开网页 **/
    @JavascriptInterface
    fun callSysWeb(url: String) {
        Logger.d("--------callSysWeb-------$url")
        if (!onStartHost) return
        val intent = Intent()
        // Hands the URL to whatever external app handles VIEW for it.
        intent.action = "android.intent.action.VIEW"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = Uri.parse(url)
        mActivity.startActivity(intent)
    }

    /**
     * 微信分享好友
     */
    @JavascriptInterface
    fun callShare(share: String) {
        Logger.d("--------callShare-------$share")
        if (!onStartHost) return
        Hoo.shareFriend(share)
    }

    /**
     * 盲盒H5
     */
    @JavascriptInterface
    fun callBlindBox() {
        Logger.d("--------callBlindBox-------")
        if (!onStartHost) return
        callUnity(Hoo.unityNative, "startBlindBox", "")
        mActivity.finish()
    }

    /**
     * 星球
     */
    @JavascriptInterface
    fun callStar(star: String) {
        Logger.d("--------callStar-------$star")
        if (!onStartHost) return
        callUnity(Hoo.unityNative, "startStar", star)
        mActivity.finish()
    }

    @JavascriptInterface
    fun callConcert() {
        Logger.d("--------callConcert-------")
        if (!onStartHost) return
        //演唱会
        Hoo.startCallUnityH5("1006", "")
        mActivity.finish()
    }

    @JavascriptInterface
    fun callUnityStage(json: String) {
        Logger.d("--------callUnityStage-------$json")
        if (!onStartHost) return
        callUnity(Hoo.unityNative, "startH5", json)
        mActivity.finish()
    }

    /**
     * 三方应用是否安装
     * @param pkgName 包名
     *
     * @return true 已安装 false 未安装
     */
    @JavascriptInterface
    fun callAppInstalled(pkgName: String): Boolean {
        Logger.d("--------callAppInstalled-------")
        // Off the start host the answer is false, which a page cannot tell apart from an app that
        // is not installed.
        if (!onStartHost) return false
        return AppUtils.isAppInstalled(pkgName)
    }
}
