package com.drabetor.lib_hoo.core.data.request.user

/**
 * pageSize defaults to 40 when callers give only yearMonth, source and pageNumber.
 */
data class OrderFlowPageRequest(
    val yearMonth: String,
    val source: Int,
    val pageNumber: Int,
    val pageSize: Int = 40
)
