package com.drabetor.lib_hoo.core.data.request.user

/**
 * rechargeAmount is an Int, and no unit or range is enforced here.
 */
data class CreateOrderRequest(
    val currencyConfigId: String,
    val payMode: Int,
    val rechargeAmount: Int,
    val payType: Int
)
