/*
 * Holds a name, ID card number and token, all required non-null strings.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class VerifyRealInfoRequest(
    val name: String,         // 姓名
    val idCardNumber: String, // 身份证号
    val token: String
)
