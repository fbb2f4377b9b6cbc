/*
 * Wraps the Umeng social SDK to share links and images, or to save an image to the album. Setup
 * calls preInitShareSDK and then initShareSDK, and hosting activities forward their results
 * through onActivityResult. Each share method gets a ShareAction from buildShareAction, attaches
 * its media, then calls share. The helpers at the end check whether a platform app is installed.
 */
package com.drabetor.lib_hoo.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareUtils {

    /**
     * Built on first use and shared by every action. Only errors give feedback, as a short toast;
     * start, result and cancel stay silent.
     */
    private val listener: UMShareListener by lazy {
        object : UMShareListener {
            override fun onStart(p0: SHARE_MEDIA?) {}
            override fun onResult(p0: SHARE_MEDIA?) {}
            override fun onError(p0: SHARE_MEDIA?, p1: Throwable) {
                ToastUtils.showShort("分享失败！")
            }
            override fun onCancel(p0: SHARE_MEDIA?) {}
        }
    }

    fun preInitShareSDK(context: Context, appKey: String, channel: String) {
        UMConfigure.preInit(context, appKey, channel)
    }

    fun initShareSDK(
        context: Context,
        fileProviderClass: String,
        wxAppId: String,
        wxAppKey: String,
        qqAppId: String,
        qqAppKey: String,
        weiboAppId: String,
        weiboAppKey: String
    ) {
        // Passing the application context keeps the SDK from holding an activity.
        UMConfigure.init(context.applicationContext, 1, null)
        PlatformConfig.setWeixin(wxAppId, wxAppKey)
        PlatformConfig.setQQZone(qqAppId, qqAppKey)
        PlatformConfig.setSinaWeibo(weiboAppId, weiboAppKey, "http://sns.whalecloud.com")
        // One FileProvider class serves WeChat, QQ and Weibo alike.
        PlatformConfig.setWXFileProvider(fileProviderClass)
        PlatformConfig.setQQFileProvider(fileProviderClass)
        PlatformConfig.setSinaFileProvider(fileProviderClass)
        // Tells the Tencent SDK that permission is granted, without checking it here.
        Tencent.setIsPermissionGranted(true)
    }

    fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Lets the Umeng SDK handle results returned by the platform apps, so their outcome can
        // reach the listener.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    fun shareLink(
        activity: Activity,
        target: ShareTarget,
        title: String,
        description: String,
        linkUrl: String,
        thumbnail: Bitmap
    ) {
        // Returning early avoids the exception from toUMShareMedia; links are never saved locally.
        if (target == ShareTarget.SaveToLocal) return
        // The block runs before share(), so the web media is attached before sending.
        buildShareAction(activity, target) {
            UMWeb(linkUrl).apply {
                setTitle(title) // 标题
                setDescription(description) // 描述
                setThumb(UMImage(activity, thumbnail)) // 缩略图
            }.also { umWeb ->
                it.withMedia(umWeb)
            }
        }.share()
    }

    fun shareLink(
        activity: Activity,
        target: ShareTarget,
        title: String,
        description: String,
        linkUrl: String,
        icon: String,
        thumbnail: ByteArray?
    ) {
        if (target == ShareTarget.SaveToLocal) return
        buildShareAction(activity, target) {
            UMWeb(linkUrl).apply {
                setTitle(title) // 标题
                setDescription(description) // 描述
                // A null byte thumbnail falls back to the icon string; non-null bytes always take
                // priority over the icon.
                if (thumbnail == null) {
                    setThumb(UMImage(activity, icon)) // 缩略图

                } else {
                    setThumb(UMImage(activity, thumbnail)) // 缩略图

                }
            }.also { umWeb ->
                it.withMedia(umWeb)
            }
        }.share()
    }

    fun shareImage(
        activity: Activity,
        target: ShareTarget,
        bitmap: Bitmap,
        thumbnail: Bitmap
    ) {
        // Local saving bypasses Umeng and writes the full bitmap to the album as PNG; the
        // thumbnail is unused.
        if (target == ShareTarget.SaveToLocal) {
            val result = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
            // save2Album returns null on failure, so any non-null result counts as success.
            if (result == null) {
                ToastUtils.showShort("保存失败")
            } else {
                ToastUtils.showShort("保存成功")
            }
        } else {
            buildShareAction(activity, target) {
                UMImage(activity, bitmap)
                    .apply {
                        setThumb(UMImage(activity, thumbnail))
                    }.also { image ->
                        it.withMedia(image)
                    }
            }.share()
        }
    }

    fun shareImage(
        activity: Activity,
        target: ShareTarget,
        bitmap: String
    ) {
        // Neither this method nor shareImageByte checks for SaveToLocal, so that target throws
        // IllegalArgumentException before anything is shared.
        buildShareAction(activity, target) {
            UMImage(activity, bitmap).also { image ->
                it.withMedia(image)
            }
        }.share()
    }

    fun shareImageByte(
        activity: Activity,
        target: ShareTarget,
        bitmap: ByteArray
    ) {
        buildShareAction(activity, target) {
            UMImage(activity, bitmap).also { image ->
                it.withMedia(image)
            }
        }.share()
    }

    private fun buildShareAction(
        activity: Activity,
        target: ShareTarget,
        block: (ShareAction) -> Unit
    ): ShareAction {
        val action = ShareAction(activity)
            .setPlatform(target.toUMShareMedia())
            .setCallback(listener)
        // Callers attach media inside the block, and the action is sent only when they call
        // share() afterwards.
        block(action)
        return action
    }


    /**
     * 判断qq是否可用
     */
    fun isQQAvilible(mContext: Context): Boolean {
        return appIsAvilible(mContext, "com.tencent.mobileqq")
    }

    /**
     * 判断sina是否可用
     */
    fun isSinaAvilible(mContext: Context): Boolean {
        return appIsAvilible(mContext, "com.sina.weibo")
    }

    /**
     * 判断微信是否可用
     */
    fun isWeixinAvilible(mContext: Context): Boolean {
        return appIsAvilible(mContext, "com.tencent.mm")
    }

    /**
     * 检测是否安装了该包名的应用
     *
     * @param packageName 应用包名
     * @return true 安装 false 未安装
     */
    private fun appIsAvilible(mContext: Context, packageName: String): Boolean {
        val packageManager = mContext.packageManager // 获取packagemanager
        // Flag 0 requests basic package info. The loop returns true on the first exact name match,
        // and false when the list is empty or has no match.
        val pinfo = packageManager.getInstalledPackages(0) // 获取所有已安装程序的包信息
        for (i in pinfo.indices) {
            if (pinfo[i].packageName == packageName) {
                return true
            }
        }
        return false
    }

}
