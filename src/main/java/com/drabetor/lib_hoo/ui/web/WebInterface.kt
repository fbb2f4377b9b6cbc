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

class WebInterface(private val mActivity: Activity) {

    /** 获取token **/
    @JavascriptInterface
    fun callToken(): String {
        Logger.d("--------callToken-------")
        return Hoo.token
    }

    /** 登陆 **/
    @JavascriptInterface
    fun callLogin() {
        Logger.d("--------callLogin-------")
        val intent = Intent(mActivity, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mActivity.startActivity(intent)
    }

    @JavascriptInterface
    fun callWeb(url: String) {
        Logger.d("--------callWeb-------$url")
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
        val intent = Intent()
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
        Hoo.shareFriend(share)
    }

    /**
     * 盲盒H5
     */
    @JavascriptInterface
    fun callBlindBox() {
        Logger.d("--------callBlindBox-------")
        callUnity(Hoo.unityNative, "startBlindBox", "")
        mActivity.finish()
    }

    /**
     * 星球
     */
    @JavascriptInterface
    fun callStar(star: String) {
        Logger.d("--------callStar-------$star")
        callUnity(Hoo.unityNative, "startStar", star)
        mActivity.finish()
    }

    @JavascriptInterface
    fun callConcert() {
        Logger.d("--------callConcert-------")
        //演唱会
        Hoo.startCallUnityH5("1006", "")
        mActivity.finish()
    }

    @JavascriptInterface
    fun callUnityStage(json: String) {
        Logger.d("--------callUnityStage-------$json")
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
        return AppUtils.isAppInstalled(pkgName)
    }
}
