/*
 * Request data holding only a numeric uploadType and nothing else.
 */
package com.drabetor.lib_hoo.core.data.request.user

data class AliyunUploadSignRequest(
    val uploadType:Int,
)
