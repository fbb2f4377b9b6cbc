/*
 * Maps share destinations to Umeng platform constants; buildShareAction uses it for every share.
 */
@file:JvmName("ShareTargetKt")

package com.drabetor.lib_hoo.share

import com.umeng.socialize.bean.SHARE_MEDIA

fun ShareTarget.toUMShareMedia() = when (this) {
    ShareTarget.WeChat -> SHARE_MEDIA.WEIXIN
    ShareTarget.WeChatMoments -> SHARE_MEDIA.WEIXIN_CIRCLE
    ShareTarget.QQ -> SHARE_MEDIA.QQ
    ShareTarget.QZone -> SHARE_MEDIA.QZONE
    ShareTarget.SINA -> SHARE_MEDIA.SINA
    // Local saving has no platform, so callers must handle SaveToLocal before mapping.
    ShareTarget.SaveToLocal -> throw IllegalArgumentException()
}
