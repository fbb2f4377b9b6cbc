/*
 * Carries a picked media item's path, name, size and cover image path, all nullable and empty by
 * default.
 */
package com.drabetor.lib_hoo.ui.unity.param

class PickMediaBean (
    val path:String? = "",
    val name:String? = "",
    val size:String? = "",
    val coverImagePath:String? = "",
)
