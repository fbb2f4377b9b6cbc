/*
 * Phone binding payload of phone, phoneArea and code, all non-null strings.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class BindPhoneRequest(
    val phone: String,
    val phoneArea: String,
    val code: String,
)
