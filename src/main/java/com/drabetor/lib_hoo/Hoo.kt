/*
 * Acts as the single entry point the host app and Unity use to reach native services: startup
 * initialization, user session storage in SharedPreferences, social sharing, screenshot forwarding
 * and activity-result plumbing. init records the channel and the application context from the top
 * activity. Once the stored startApp flag is false, init also runs initSdk, which sets up sharing,
 * the X5 web kernel and the screenshot manager. Sharing methods parse JSON into ShareResponse, map
 * numeric targets to ShareTarget values after checking some target apps are installed, and fall
 * back to saving images or copying links. Screenshot paths and H5 requests flow back to Unity
 * through callUnity on the NativeComponent object.
 */
package com.drabetor.lib_hoo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.smtt.sdk.QbSdk
import com.drabetor.lib_hoo.core.AESSecretUtil
import com.drabetor.lib_hoo.core.IActivityResult
import com.drabetor.lib_hoo.core.LifecycleFragment
import com.drabetor.lib_hoo.core.Logger
import com.drabetor.lib_hoo.core.data.request.user.H5Request
import com.drabetor.lib_hoo.core.ext.ScreenShotListenManager
import com.drabetor.lib_hoo.core.onhttp.data.response.PhoneLoginResponse
import com.drabetor.lib_hoo.core.onhttp.data.response.ShareResponse
import com.drabetor.lib_hoo.share.ShareTarget
import com.drabetor.lib_hoo.share.ShareUtils
import com.drabetor.lib_hoo.ui.unity.callUnity
import com.drabetor.lib_hoo.ui.web.WebActivity
import com.umeng.commonsdk.UMConfigure

import java.util.HashMap

/**
 * 用于对接外部方法
 */
object Hoo {
    //SDK 版本号
    val version = "20230110"

    //Unity 端接收消息的对象名
    val unityNative = "NativeComponent"

    //用于记录渠道包
    var channelName = "hoo"

    //用于记录渠道号
    var channel = 0

    //用于保存公共上下文
    lateinit var applicationContext: Context

    /**
     * 用于一些刚安装程序的公共方法(同意隐私协议前后调用)
     * 例如：注册SDK-Logger、Umeng
     */
    fun init(
        httpType: String = "0",
        channelName: String = "hoo",
        channel: Int = 0
    ) {
        //绑定当前顶层Activity
        LifecycleFragment.bindActivity(ActivityUtils.getTopActivity())
        // The chosen httpType is persisted so other code can read it later, and logging is turned
        // on only for the value "0".
        SPUtils.getInstance().put("httpType", httpType)
        //设置日志的开启
        Logger.enableLog(httpType == "0")
        // applicationContext is assigned here, so init has to run before initSdk or any other
        // method that reads it; otherwise the lateinit access throws.
        val topActivity = ActivityUtils.getTopActivity()
        this.channelName = channelName
        this.channel = channel
        applicationContext = topActivity.applicationContext
        //判断是否为第一次启动程序
        val startApp = SPUtils.getInstance().getBoolean("startApp", true)
        // startApp reads as true when the key was never written, so on a fresh install init stops
        // here and initSdk is left for a later explicit call; once the flag is stored as false,
        // init runs it directly.
        if (startApp) {
            return
        }
        initSdk()
    }

    /**
     * 用于同意隐私协议后调用SDK初始化内容
     */
    fun initSdk() {
        // Persists the channel number set by init, e.g. init(channel = 5) stores 5 under
        // "channel".
        SPUtils.getInstance().put("channel", channel)
        initShareSDK(applicationContext, channelName)
        tbsInit()
        val topActivity = ActivityUtils.getTopActivity()
        //启动截屏模块
        topActivity.runOnUiThread {
            // The manager is created on the UI thread and stays null until this runnable runs;
            // startScreenShotListen does nothing while it is null.
            screenShotListenManager = ScreenShotListenManager.newInstance(applicationContext)
            Logger.d(
                "screenShotListenManager-1----" + (screenShotListenManager != null)
            )
        }
    }

    fun initMiguWeb() {
        // Builds the page URL from an encrypted signature produced by AESSecretUtil plus a channel
        // query parameter, then opens it in WebActivity over the top activity.
        val path: String =
            "https://betagame.migufun.com/user/userService/v1.0.4.3/checkTokenByPhone?signature=" +
                    (if (Build.VERSION.SDK_INT >= 8) AESSecretUtil.Encrypt() else "") +
                    "&channel=" + "YOUR_MIGU_CHANNEL_ID"
        WebActivity.start(ActivityUtils.getTopActivity(), path)
    }

    /**
     * Created in initSdk and null before that, which keeps screenshot listening disabled.
     */
    private var screenShotListenManager: ScreenShotListenManager? = null
    private fun tbsInit() {
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        // The TBS settings map is applied before initX5Environment so the loader options are in
        // place when the X5 kernel is initialized; the null callback means completion is not
        // observed.
        QbSdk.initTbsSettings(map)
        //允许非WiFi网络下载内核
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.initX5Environment(applicationContext, null)
    }

    fun startCallUnityH5(function: String, params: String) {
        // Wraps the call with the current time in milliseconds, serializes it with fastjson, and
        // sends it to the Unity object NativeComponent under the startH5 method.
        val unityH5Bean = H5Request(System.currentTimeMillis(), function, params)
        val jsonString = JSON.toJSONString(unityH5Bean)
        callUnity(unityNative, "startH5", jsonString)
    }

    /**
     * 初始化ShareSDK
     */
    private fun initShareSDK(context: Context, channel: String) {
        Logger.d("---------initShareSDK----${channel}")
        UMConfigure.setLogEnabled(false)
        // Pre-initialization with the app key and channel name comes before the full init, which
        // registers the file provider authority and the per-platform credentials.
        ShareUtils.preInitShareSDK(context, "YOUR_UMENG_APP_KEY", channel)
        ShareUtils.initShareSDK(
            context.applicationContext,
            "com.drabetor.hooworld.fileprovider",
            "YOUR_WECHAT_APP_ID",
            "YOUR_WECHAT_APP_SECRET",
            "YOUR_QQ_APP_ID",
            "YOUR_QQ_APP_KEY",
            "YOUR_SINA_APP_KEY",
            "YOUR_SINA_APP_SECRET",
        )
    }

    /**
     * 保存到sp内容为默认值
     */
    fun saveUserClose() {
        // Clears the same four keys that saveUser writes, so token returns an empty string after
        // logout.
        SPUtils.getInstance().put("hootoken", "")
        SPUtils.getInstance().put("hooSpaceToken", "")
        SPUtils.getInstance().put("userId", "")
        SPUtils.getInstance().put("phone", "")
    }

    /**
     * 保存用户数据到sp
     */
    fun saveUser(data: PhoneLoginResponse) {
        // The token getter reads back the value stored under hootoken here.
        SPUtils.getInstance().put("hootoken", data.data.token)
        SPUtils.getInstance().put("hooSpaceToken", data.data.hooSpaceToken)
        SPUtils.getInstance().put("userId", data.data.userLoginInfo.id)
        SPUtils.getInstance().put("phone", data.data.userLoginInfo.username)
    }

    /**
     * 获取用户token
     */
    val token: String
        get() = SPUtils.getInstance().getString("hootoken")

    /**
     * 分享url或图片到好友
     * 例如：QQ、微信、朋友圈、微博等
     */
    fun shareFriend(json: String) {
        val data = JSON.parseObject(json, ShareResponse::class.java)
        // shareType 1 means a link share handled by shareUrl; every other value is treated as an
        // image share whose shareIcon is the image source.
        if (data.shareType == 1) {
            shareUrl(data)
        } else {
            if (data.shareIcon.isNullOrEmpty()) {
                ToastUtils.showShort("分享图片不正确")
                return
            }
            val topActivity = ActivityUtils.getTopActivity()
            // Codes 1 to 4 and 6 select WeChat, WeChatMoments, QQ, QZone and SINA. Only 1, 3 and 6
            // check that the app is installed, returning with a toast if it is not, and any other
            // code, including 5, yields WeChat here.
            val shareTarget = when (data.shareTarget) {
                1 -> {
                    if (!ShareUtils.isWeixinAvilible(topActivity)) {
                        ToastUtils.showShort("微信未安装")
                        return
                    }
                    ShareTarget.WeChat
                }
                2 -> ShareTarget.WeChatMoments
                3 -> {
                    if (!ShareUtils.isQQAvilible(topActivity)) {
                        ToastUtils.showShort("QQ未安装")
                        return
                    }
                    ShareTarget.QQ
                }
                4 -> ShareTarget.QZone
                6 -> {
                    if (!ShareUtils.isSinaAvilible(topActivity)) {
                        ToastUtils.showShort("微博未安装")
                        return
                    }
                    ShareTarget.SINA
                }
                else -> ShareTarget.WeChat
            }
            // Code 5 means save rather than share: Glide loads shareIcon as a bitmap and the
            // target chosen above is ignored. For example, shareTarget 5 with an image URL ends
            // with a PNG in the album and a success or failure toast.
            if (data.shareTarget == 5) {
                Glide.with(topActivity)
                    .asBitmap()
                    .load(data.shareIcon)
                    .into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            // save2Album returns null on failure, which selects the failure toast.
                            val datas = ImageUtils.save2Album(resource, Bitmap.CompressFormat.PNG)
                            if (datas == null) {
                                ToastUtils.showShort("图片保存失败")
                            } else {
                                ToastUtils.showShort("图片保存成功")
                            }
                        }
                    })
            } else {
                ShareUtils.shareImage(topActivity, shareTarget, data.shareIcon)
            }
        }
    }

    /**
     * 分享url到好友带略缩图
     */
    fun shareFriend(json: String, thumbnail: ByteArray) {
        // The thumbnail is attached and the link path is taken regardless of shareType, and
        // shareUrl still requires a non-empty shareUrl.
        val shareResponse = JSON.parseObject(json, ShareResponse::class.java)
        shareResponse.thumbnail = thumbnail
        shareUrl(shareResponse)
    }

    /**
     * 分享图片字节到好友
     */
    fun shareByte(json: ByteArray, shareTarget: String) {
        val topActivity = ActivityUtils.getTopActivity()
        // shareTarget arrives as a string and is parsed with toInt, so a non-numeric value throws
        // NumberFormatException. Codes match shareFriend, and any unmapped code, such as "5",
        // saves the decoded bytes to the album as a PNG instead of sharing.
        val shareType = when (shareTarget.toInt()) {
            1 -> {
                if (!ShareUtils.isWeixinAvilible(topActivity)) {
                    ToastUtils.showShort("微信未安装")
                    return
                }
                ShareTarget.WeChat
            }
            2 -> ShareTarget.WeChatMoments
            3 -> {
                if (!ShareUtils.isQQAvilible(topActivity)) {
                    ToastUtils.showShort("QQ未安装")
                    return
                }
                ShareTarget.QQ
            }
            4 -> ShareTarget.QZone
            6 -> {
                if (!ShareUtils.isSinaAvilible(topActivity)) {
                    ToastUtils.showShort("微博未安装")
                    return
                }
                ShareTarget.SINA
            }
            else -> {
                val bitmap = ImageUtils.bytes2Bitmap(json)
                val data = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                if (data == null) {
                    ToastUtils.showShort("保存失败")
                } else {
                    ToastUtils.showShort("保存成功")
                }
                return
            }
        }
        // Reached only for codes 1, 2, 3, 4 and 6.
        ShareUtils.shareImageByte(topActivity, shareType, json)
    }

    /**
     * 根据分享目标分享链接，未知目标时复制链接
     */
    private fun shareUrl(data: ShareResponse) {
        // A null or empty URL aborts with a toast before any target is resolved.
        if (data.shareUrl.isNullOrEmpty()) {
            ToastUtils.showShort("分享Url不正确")
            return
        }
        val topActivity = ActivityUtils.getTopActivity()
        val shareTarget = when (data.shareTarget) {
            1 -> {
                if (!ShareUtils.isWeixinAvilible(topActivity)) {
                    ToastUtils.showShort("微信未安装")
                    return
                }
                ShareTarget.WeChat
            }
            2 -> ShareTarget.WeChatMoments
            3 -> {
                if (!ShareUtils.isQQAvilible(topActivity)) {
                    ToastUtils.showShort("QQ未安装")
                    return
                }
                ShareTarget.QQ
            }
            4 -> ShareTarget.QZone
            6 -> {
                if (!ShareUtils.isSinaAvilible(topActivity)) {
                    ToastUtils.showShort("微博未安装")
                    return
                }
                ShareTarget.SINA
            }
            else -> {
                // Unmapped targets, such as 5 or 0, copy the URL to the clipboard instead of
                // sharing.
                ClipboardUtils.copyText(data.shareUrl)
                ToastUtils.showShort("成功复制链接")
                return
            }
        }
        // A missing title or description falls back to fixed text, and a missing icon becomes an
        // empty string. thumbnail is set only when the two-argument shareFriend was used.
        val shareTitle = data.shareTitle ?: "Hoo世界"
        val shareDesc = data.shareDesc ?: "一起创造属于年轻人的元时代"
        ShareUtils.shareLink(
            topActivity,
            shareTarget,
            shareTitle,
            shareDesc,
            data.shareUrl
            ,
            data.shareIcon ?: "",
            data.thumbnail
        )
    }

    /**
     * 是否已开启系统截屏监听
     */
    private var isHasScreenShotListener = false

    /**
     * 开启截屏监听功能
     */
    fun startScreenShotListen() {
        Logger.d("screenShotListenManager-----" + (screenShotListenManager != null))
        // The flag prevents registering a second listener on repeated calls, and nothing happens
        // before initSdk has created the manager.
        if (!isHasScreenShotListener && screenShotListenManager != null) {
            // Both storage read and write permissions must already be granted for listening to
            // start at once; otherwise the request path below is taken.
            val isGranted = PermissionUtils.isGranted(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
            )
            Logger.d("screenShotListenManager-${isGranted}")
            if (isGranted) {
                screenShotListenManager?.setListener(object : ScreenShotListenManager.OnScreenShotListener {
                    override fun onShot(imagePath: String?) {
                        callUnity(unityNative, "SystemScreenshotPath", imagePath ?: "")
                    }
                })
                screenShotListenManager?.startListen()
                isHasScreenShotListener = true
                Logger.d("screenShotListenManager-开启")
            } else {
                // WRITE_READ defaults to true and is set to false on denial, so the permission
                // dialog is shown only until the user refuses once; later calls then return
                // without prompting.
                val writeRead = SPUtils.getInstance().getBoolean("WRITE_READ", true)
                if (writeRead) {
                    PermissionUtils.permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ).callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            // This is the same listener setup as the granted branch: each
                            // screenshot path goes to Unity's SystemScreenshotPath, with a null
                            // path sent as an empty string.
                            screenShotListenManager?.setListener(object : ScreenShotListenManager.OnScreenShotListener {
                                override fun onShot(imagePath: String?) {
                                    callUnity(unityNative, "SystemScreenshotPath", imagePath ?: "")
                                }
                            })
                            screenShotListenManager?.startListen()
                            isHasScreenShotListener = true
                            Logger.d("screenShotListenManager-开启")
                        }

                        override fun onDenied() {
                            SPUtils.getInstance().put("WRITE_READ", false)
                        }
                    }).request()
                }
            }
        }
    }

    /**
     * 关闭截屏监听功能
     */
    fun stopScreenShotListen() {
        // If the manager is null the flag stays true, since the reset is inside the run block.
        if (isHasScreenShotListener) {
            screenShotListenManager?.run {
                stopListen()
                isHasScreenShotListener = false
                Logger.d("screenShotListenManager-关闭")
            }
        }
    }

    /**
     * Holds a single listener; a later setActivityResultListener call replaces the earlier one.
     */
    private var mIActivityResult: IActivityResult? = null

    /**
     * The launch goes through LifecycleFragment, which init bound to the top activity.
     */
    fun startActivityForResult(intent: Intent, requestCode: Int) {
        LifecycleFragment.startActivityForResult(intent, requestCode)
    }

    fun setActivityResultListener(iActivityResult: IActivityResult) {
        this.mIActivityResult = iActivityResult
    }

    /**
     * Results reach the listener only if the host forwards them by calling this method; with no
     * listener set they are dropped.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mIActivityResult?.onActivityResult(requestCode, resultCode, data)
    }

    fun getResultActivity(): Activity? {
        return LifecycleFragment.getActivity()
    }

    /**
     * Returns a channel name for a numeric code without storing it. Codes 2 to 10 and 12 map to
     * fixed names, while 1, 11 and any other code return "hoo", e.g. 11 returns "hoo".
     */
    fun setChannelName(channel: Int): String {
        return when (channel) {
            2 -> "vivo"
            3 -> "baidu"
            4 -> "360"
            5 -> "huawei"
            6 -> "ali"
            7 -> "meizu"
            8 -> "oppo"
            9 -> "yyb"
            10 -> "xiaomi"
            12 -> "yanchanghui"
            else -> "hoo"
        }
    }
}
