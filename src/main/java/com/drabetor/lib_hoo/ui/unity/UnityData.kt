/*
 * Holds a page name plus an id, token and user id, which default to the current time and stored
 * preference values when each instance is created.
 */
package com.drabetor.lib_hoo.ui.unity

import com.blankj.utilcode.util.SPUtils

data class UnityData(
    val page: String,
    val id: Long = System.currentTimeMillis(),
    val token: String = SPUtils.getInstance().getString("hootoken", ""),
    val userId: String = SPUtils.getInstance().getString("userId", ""),
)
