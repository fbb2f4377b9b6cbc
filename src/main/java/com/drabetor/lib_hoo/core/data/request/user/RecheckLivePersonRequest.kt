package com.drabetor.lib_hoo.core.data.request.user

/**
 * 活体检测通过后拿到的 token，交给服务端复核
 */
data class RecheckLivePersonRequest(
    val token: String
)
