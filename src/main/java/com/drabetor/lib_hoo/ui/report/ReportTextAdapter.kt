/*
 * Offers a single-choice list of text items: tapping an item's text selects it, and its icon
 * changes to the "on" image. selPostion holds the zero-based choice, and getSelPostion hands
 * callers a one-based value. A private helper also builds a string that is colored and clickable
 * along its whole length.
 */
package com.drabetor.lib_hoo.ui.report

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.drabetor.lib_hoo.R

import java.util.ArrayList

class ReportTextAdapter(private val list: ArrayList<String>) :
    RecyclerView.Adapter<ReportTextAdapter.ViewHolder>() {


    /**
     * -1 means nothing has been chosen yet.
     */
    private var selPostion = -1

    fun getSelPostion(): Int {
        // One-based result: the third row (index 2) gives 3, and no selection gives 0.
        return selPostion + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_report_txt, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvText.text = list[position]

        if (position == selPostion)
            holder.ivIcon.setImageResource(R.mipmap.icon_sel_on)
        else holder.ivIcon.setImageResource(R.mipmap.icon_sel_off)

            // Only the text is clickable; tapping the icon does not change the selection.
            holder.tvText.setOnClickListener {
                selPostion = position
                // A full refresh redraws every row, so the previous choice's icon returns to off.
                notifyDataSetChanged()
            }
        }
    override fun getItemCount(): Int = list.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvText: TextView = itemView.findViewById(R.id.tvText)
        var ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
    }

    /**
     * The default color is looked up when the method is called, and the listener receives the
     * clicked view.
     */
    private fun buildPolicySpannableString(
        text: String,
        color: Int = ColorUtils.getColor(R.color.blue_1),
        listener: (View) -> Unit
    ): SpannableString {
        val spannableString = SpannableString(text)

        // Colored, non-underlined clickable span over the whole text
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                listener.invoke(widget)
            }
        }
        // The span covers the whole text; EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
        // outside it.
        spannableString.setSpan(clickableSpan, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

}
