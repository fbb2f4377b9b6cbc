/*
 * Callback for passing an activity result's request code, result code and data.
 */
package com.drabetor.lib_hoo.core

import android.content.Intent

interface IActivityResult {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
