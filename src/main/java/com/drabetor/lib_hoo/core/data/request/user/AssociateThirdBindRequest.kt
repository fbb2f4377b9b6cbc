/*
 * Binding payload: accessToken, nickname, numeric openType and openid, all non-null values.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class AssociateThirdBindRequest(
    val accessToken: String,
    val nickname: String,
    val openType: Int,
    val openid: String
)
