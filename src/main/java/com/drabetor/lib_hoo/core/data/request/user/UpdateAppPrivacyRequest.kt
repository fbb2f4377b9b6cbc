/*
 * Holds four privacy settings for one update, each encoded as an Int.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class UpdateAppPrivacyRequest(
    val forbidVisitPet: Int,
    val forbidVisitPlanet: Int,
    val forbidVisitResident: Int,
    val hideMessageNotice: Int
)
