/*
 * Carries one report: description, numeric reason, reported target ID, the content's ID and type,
 * image list and type.
 */
package com.drabetor.lib_hoo.core.data.request.user

import java.util.ArrayList

data class ReportContentRequest(
    // 举报描述
    val banDesc: String,
    // 举报原因
    val banReason: Int,
    // 举报对象ID
    val banUserid: String,
    val contentId: String,
    val contentType: String,
    // 举报图片
    val imgList: ArrayList<String>,
    val type: Int
)
