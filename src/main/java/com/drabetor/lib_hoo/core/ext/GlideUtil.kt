/*
 * Two Glide loaders for an ImageView. Both center-crop the image and fall back to the same error
 * drawable. One loads a nullable URL with rounded corners. The other loads an integer model as a
 * GIF.
 */
package com.drabetor.lib_hoo.core.ext

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drabetor.lib_hoo.R

object GlideUtil {
    fun loadCornersImage(url: String?, imageView: ImageView, num: Int) {
        // num is passed to RoundedCorners as the corner radius. The MultiTransformation applies
        // CenterCrop before RoundedCorners, so the corners are cut on the already cropped image.
        Glide.with(imageView.context)
            .load(url)
            .centerCrop()
            .error(R.mipmap.icon_delete_id)
            .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(num))))
            .into(imageView)
    }

    /**
     * Glide treats an Int model as a resource id, and asGif requests it decoded as an animated
     * GIF.
     */
    fun loadGif(url: Int, imageView: ImageView) {
        Glide.with(imageView.context)
            .asGif()
            .load(url)
            .centerCrop()
            .error(R.mipmap.icon_delete_id)
            .into(imageView)
    }
}
