/*
 * Payload of a Long id and two strings, type and data.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class H5Request(
    val id: Long,
    val type: String,
    val data: String,
)
