/*
 * Carries a single integer open type for unbinding an open account.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class UnbindOpenAccountRequest(val openType: Int)
