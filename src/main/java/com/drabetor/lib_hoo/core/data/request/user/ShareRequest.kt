/*
 * Describes a share: title, description and icon are nullable, while the URL is required.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class ShareRequest(
    val shareType: Int,
    val shareTarget: Int,
    val shareTitle: String?,
    val shareDesc: String?,
    val shareIcon: String?,
    val shareUrl: String
)
