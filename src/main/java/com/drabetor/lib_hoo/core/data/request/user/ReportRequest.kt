/*
 * Holds the same report fields as the content report, minus content ID and content type.
 */
package com.drabetor.lib_hoo.core.data.request.user

import java.util.ArrayList

data class ReportRequest(
    // 举报描述
    val banDesc: String,
    // 举报原因
    val banReason: Int,
    // 举报对象ID
    val banUserid: String,
    // 举报图片
    val imgList: ArrayList<String>,
    val type: Int
)
