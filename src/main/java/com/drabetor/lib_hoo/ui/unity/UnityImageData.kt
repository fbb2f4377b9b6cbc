/*
 * Pairs an id with a mutable path and token, both empty by default.
 */
package com.drabetor.lib_hoo.ui.unity

data class UnityImageData(
    val id: Long,
    var path: String = "",
    var token: String = ""
)
