package com.drabetor.lib_hoo.core.onhttp.data

/**
 * Data class carrying one integer id, with generated equals and copy.
 */
data class AppH5Request(
	val id: Int
)
