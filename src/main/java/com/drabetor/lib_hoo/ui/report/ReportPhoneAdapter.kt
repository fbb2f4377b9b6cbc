/*
 * Shows a grid or list of image sources held in a caller-owned mutable list, where the string "空"
 * marks an empty add slot rather than an image. Placeholder cells show no picture and no delete
 * icon, and tapping them calls OnAddPhoneListener.onAddPhone. Deleting an image removes it from
 * the shared list in place, makes sure one placeholder remains, and redraws everything.
 */
package com.drabetor.lib_hoo.ui.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drabetor.lib_hoo.R

import java.util.ArrayList

class ReportPhoneAdapter(private val list: ArrayList<String>) :
    RecyclerView.Adapter<ReportPhoneAdapter.ViewHolder>() {

    /**
     * Optional; while null, taps on the add slot do nothing.
     */
    var mListener: OnAddPhoneListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_report_phone, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (list[position] == "空") {
            // Clearing the Glide request stops a recycled cell from showing an earlier image over
            // the empty slot.
            Glide.with(holder.ivIcon.context).clear(holder.ivIcon)
            holder.ivIcon.setImageBitmap(null)
            holder.ivDelete.visibility = View.GONE
        } else {
            Glide.with(holder.ivIcon.context)
                .load(list[position])
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(6))))
                .into(holder.ivIcon)
            holder.ivDelete.visibility = View.VISIBLE
            holder.ivDelete.setOnClickListener {
                list.removeAt(position)
                // Restores an add slot if the list had none; for example, [a, b, c] with b deleted
                // becomes [a, c, 空].
                if (!list.contains("空")) {
                    list.add("空")
                }
                // A full refresh rebinds every cell, so each click listener captures its new index
                // after the shift.
                notifyDataSetChanged()
            }
        }
        holder.ivIcon.setOnClickListener {
            // Taps on an image cell are ignored; only the placeholder triggers adding.
            if(list[position] == "空"){
                mListener?.onAddPhone()
            }
        }
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        var ivDelete: ImageView = itemView.findViewById(R.id.ivDelete)
    }

    fun setListener(listener: OnAddPhoneListener) {
        this.mListener = listener
    }

    interface OnAddPhoneListener {
        fun onAddPhone()
    }
}
