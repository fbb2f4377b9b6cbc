/*
 * Check payload: phone, code and phoneArea strings plus a numeric type.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class CheckVerifyCodeRequest(
    val phone: String,
    val code: String,
    val phoneArea: String,
    val type: Int
)
