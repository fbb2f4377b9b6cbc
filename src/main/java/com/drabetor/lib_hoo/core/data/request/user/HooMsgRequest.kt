/*
 * Paging request where only pageNumber is required; messageType defaults to 2, pageSize to 40.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class HooMsgRequest(
    val pageNumber: Int,
    val messageType: Int = 2,
    val pageSize: Int = 40
)
