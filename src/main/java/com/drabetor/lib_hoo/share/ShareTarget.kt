/*
 * Lists share destinations; SaveToLocal saves to the album instead of sharing.
 */
package com.drabetor.lib_hoo.share

/**
 * APP内分享，目标平台枚举
 */
enum class ShareTarget {
    WeChat,
    WeChatMoments,
    QQ,
    QZone,
    SINA,
    SaveToLocal,
}
