/*
 * Lists the device's images in a three-column grid, newest first, once storage read permission is
 * granted. The paths collected from MediaStore go into one list that the adapter reads directly.
 * Tapping a cell opens a FullScreenDialog with that image's bitmap. If permission is denied, the
 * list stays empty and only a toast is shown.
 */
package com.drabetor.lib_hoo.ui.about

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.FileUtil
import com.drabetor.lib_hoo.ui.dialog.FullScreenDialog

/**
 * 相册：本机图片，新的在前，三列；点开全屏查看（可保存）。
 */
class AlbumActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Activity) {
            context.startActivity(Intent(context, AlbumActivity::class.java))
        }
    }

    /**
     * Absolute file paths from MediaStore's DATA column; filled by loadImages and read by the
     * adapter by position.
     */
    private val list = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.rvAlbum)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = AlbumAdapter()
        // Images load only from onGranted; onDenied leaves the grid empty and the empty-view
        // visibility untouched.
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    loadImages()
                    // The list is replaced wholesale, so the whole adapter is refreshed rather
                    // than individual items.
                    recyclerView.adapter?.notifyDataSetChanged()
                }

                override fun onDenied() {
                    ToastUtils.showShort("存储权限获取失败")
                }
            }).request()
    }

    private fun loadImages() {
        // Cleared first so a repeated grant does not append duplicates.
        list.clear()
        // Only DATA is projected and rows are sorted by DATE_ADDED descending; a null cursor skips
        // loading, and use closes the cursor.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use {
            // Column 0 is DATA because it is the only projected column.
            while (it.moveToNext()) list.add(it.getString(0))
        }
        // The empty view is shown exactly when the query added no paths.
        findViewById<View>(R.id.tvEmpty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    inner class AlbumAdapter : RecyclerView.Adapter<AlbumAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val path = list[position]
            // Glide loads the file path into the cell, cropping it to fill.
            Glide.with(holder.ivPhoto).load(path).centerCrop().into(holder.ivPhoto)
            holder.ivPhoto.setOnClickListener {
                // Each tap builds a new dialog from a bitmap read from the path at tap time.
                FullScreenDialog(this@AlbumActivity, FileUtil.getBitmapFromPath(path)).show()
            }
        }

        override fun getItemCount(): Int = list.size

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivPhoto: ImageView = itemView.findViewById(R.id.ivPhoto)
        }
    }
}
