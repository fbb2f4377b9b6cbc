package com.drabetor.lib_hoo.core.data.request.user

/**
 * pageSize defaults to 40 when callers give only flowDate, fundType and page.
 */
data class OrderFlowPageRequest(
    val flowDate: String,
    val fundType: Int,
    val page: Int,
    val pageSize: Int = 40
)
