/*
 * Suggestion payload pairing a numeric type with non-null text content.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class AddSuggestRequest(
    val type: Int,
    val content: String
)
