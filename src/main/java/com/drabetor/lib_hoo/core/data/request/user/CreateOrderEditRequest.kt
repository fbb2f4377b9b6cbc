package com.drabetor.lib_hoo.core.data.request.user

/**
 * Same fields as CreateOrderRequest, but without the currencyConfigId field.
 */
data class CreateOrderEditRequest(
    val payMode: Int,
    val rechargeAmount: Int,
    val payType: Int
)
