/*
 * Shows a possibly null bitmap full screen in a zoomable PhotoView. One button dismisses the
 * dialog; the other saves the same bitmap to the device album as JPEG and shows a short toast only
 * when the save returns a non-null Uri.
 */
package com.drabetor.lib_hoo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.chrisbanes.photoview.PhotoView
import com.drabetor.lib_hoo.R

class FullScreenDialog(context: Context, val bitmap: Bitmap?) : Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_fullscreen)
        // Stretches the window to the full screen in both directions after the content is set,
        // matching the full-screen theme passed to the super constructor.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val photoView = findViewById<PhotoView>(R.id.photo_view)
        photoView.setImageBitmap(bitmap)

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // Saving runs on every tap; a null Uri ends the handler without any message.
            val uri = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
            if (uri != null) {
                ToastUtils.showShort("保存成功")
            }
        }
    }
}
