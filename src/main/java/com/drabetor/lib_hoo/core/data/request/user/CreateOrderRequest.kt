package com.drabetor.lib_hoo.core.data.request.user

/**
 * rechargeAmountCustom is an Int, and no unit or range is enforced here.
 */
data class CreateOrderRequest(
    val id: String,
    val orderType: Int,
    val rechargeAmountCustom: Int,
    val payPlatform: Int
)
