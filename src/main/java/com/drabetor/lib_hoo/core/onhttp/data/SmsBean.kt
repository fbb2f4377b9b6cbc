package com.drabetor.lib_hoo.core.onhttp.data

/**
 * Plain class, not a data class, holding phone, area, type and sign.
 */
class SmsBean(
    val phone:String,
    val phoneArea: String, //区号
    val type:String,
    val sign:String,
)
