package com.drabetor.lib_hoo.core.data.request.user

/**
 * A custom-amount order: no package id, the amount goes in rechargeAmountCustom.
 */
data class CreateOrderEditRequest(
    val payPlatform: Int,
    val rechargeAmountCustom: Int,
    val rechargeAmount: Int
)
