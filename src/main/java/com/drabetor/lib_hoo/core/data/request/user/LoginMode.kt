/*
 * Enumerates two login modes, each paired with a fixed string code.
 */
package com.drabetor.lib_hoo.core.data.request.user

enum class LoginMode(val code: String) {
    Verify("verifyCode"),
    Password("pwd")
}
