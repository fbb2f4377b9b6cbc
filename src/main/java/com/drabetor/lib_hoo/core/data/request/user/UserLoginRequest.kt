/*
 * Holds login fields: clientId and loginMode have defaults, while password, verifyCode and
 * inviteCode may be null.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class UserLoginRequest(
    val accountNumber: String,
    val clientId: String = "hooworld-client-buc",
    val loginMode: String = "verifyCode",
    val phoneArea: String,
    val password: String? = null,
    val verifyCode: String? = null,
    val inviteCode: String? = null
)
