/*
 * Holds token, nickname, open type and openid; every field is required and non-null.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class UserThirdPartyRequest(
    val accessToken: String,
    val nickname: String,
    val openType: Int,
    val openid: String
)
