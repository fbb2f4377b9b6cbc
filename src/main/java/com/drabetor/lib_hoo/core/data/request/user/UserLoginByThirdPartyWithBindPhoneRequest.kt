/*
 * Holds third-party account fields plus phone, area and verify code; only inviteCode is optional,
 * defaulting to null.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class UserLoginByThirdPartyWithBindPhoneRequest(
    val accessToken: String,
    val nickname: String,
    val openType: Int,
    val phoneArea: String,
    val openid: String,
    val phone: String,
    val verifyCode: String,
    val inviteCode: String? = null,
)
