/*
 * String constants naming callback methods for payment, media choice, storage permission, and file
 * upload progress and result.
 */
package com.drabetor.lib_hoo.ui.unity

object UnityMethod {
    const val NEW_PAY_SUCCESS = "NewPaySuccess"
    const val CHOOSE_MEDIA_CALL_BACK = "ChooseMediaCallBack"
    const val REQUEST_STORAGE_PERMISSION_CALL_BACK = "RequestStoragePermissionCallBack"

    const val UPLOAD_FILES_PROGRESS = "UploadFilesProgress"
    const val UPLOAD_FILES_RESULT = "UploadFilesResult"

}
