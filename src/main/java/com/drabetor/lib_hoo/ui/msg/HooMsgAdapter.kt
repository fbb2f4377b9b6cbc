/*
 * Binds a list of message items into RecyclerView rows that show a time, an optional title, an
 * optional rounded image and body text. The jumpType field steers both the body and the row click.
 * Above 1, the body is drawn plainly in blue. Otherwise, the first http run in the body becomes a
 * clickable span that opens WebActivity. A row click opens jumpSource in WebActivity for type 2,
 * or as an ACTION_VIEW intent for type 3. Each bind resets visibility and text colour because rows
 * are recycled.
 */
package com.drabetor.lib_hoo.ui.msg

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.ext.AppRules
import com.drabetor.lib_hoo.core.ext.GlideUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.MsgHooResponse
import com.drabetor.lib_hoo.ui.web.WebActivity

import java.util.ArrayList

/**
 * The adapter reads the caller's list directly, so changes to it show only after the caller
 * notifies the adapter.
 */
class HooMsgAdapter(private val list: ArrayList<MsgHooResponse.Data.ItemHooInfo>) :
    RecyclerView.Adapter<HooMsgAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_msg_hoo, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvTime.text = AppRules.Str.toTimeStr(list[position].sendTime)
        // Grey is set on every bind before the branches, since a recycled row may still carry the
        // blue set below.
        holder.tvInfo.setTextColor(Color.parseColor("#B4B4B4"))
        // A null jumpType is treated as 0, so it falls into the link-parsing branch.
        if (list[position].jumpType ?: 0 > 1) {
            if (!list[position].content.isNullOrEmpty()) {
                holder.tvInfo.setTextColor(ContextCompat.getColor(holder.tvInfo.context, R.color.blue_1))
            }
            holder.tvInfo.text = list[position].content
            holder.tvInfo.visibility = View.VISIBLE
        } else {
            if (!list[position].content.isNullOrEmpty()) {
                // Make the first http link in the content clickable
                if (list[position].content?.contains("http") == true) {
                    val indexBegin = list[position].content?.indexOf("http")!!
                    // The link ends at the first space after it, or at the end of the text when
                    // there is none. For example, "go httpX y" gives indexBegin 3, indexEnd 8, key
                    // "httpX" and nextText " y".
                    var indexEnd = list[position].content?.indexOf(" ", indexBegin)!!
                    if (indexEnd == -1) {
                        indexEnd = list[position].content!!.length
                    }
                    val preText = list[position].content!!.substring(0, indexBegin)
                    val key = list[position].content!!.substring(indexBegin, indexEnd)
                    val nextText = list[position].content!!.substring(indexEnd)
                    holder.tvInfo.text = TextUtils.concat(
                        preText, buildPolicySpannableString(key) {
                            WebActivity.start(holder.tvInfo.context, key)
                        }, nextText
                    )
                    holder.tvInfo.movementMethod = LinkMovementMethod.getInstance()
                    holder.tvInfo.highlightColor = ColorUtils.getColor(android.R.color.transparent)
                } else {
                    holder.tvInfo.text = list[position].content
                }

                holder.tvInfo.visibility = View.VISIBLE
            } else {
                // Only this branch hides an empty body; with jumpType above 1 the body view stays
                // visible even when its content is empty.
                holder.tvInfo.visibility = View.GONE
            }
        }
        if (list[position].title.isNullOrEmpty()) {
            holder.tvTitle.visibility = View.GONE
        } else {
            holder.tvTitle.visibility = View.VISIBLE
            holder.tvTitle.text = list[position].title
        }
        if (list[position].image.isNullOrEmpty()) {
            holder.ivImage.visibility = View.GONE
        } else {
            holder.ivImage.visibility = View.VISIBLE
            GlideUtil.loadCornersImage(list[position].image, holder.ivImage, 20)
        }
        // The position is captured at bind time, and jumpType values other than 2 and 3 make the
        // click do nothing.
        holder.llContext.setOnClickListener {
            if (list[position].jumpType ?: 0 == 2) {
                WebActivity.start(holder.tvInfo.context, list[position].jumpSource!!)
            } else if (list[position].jumpType ?: 0 == 3) {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(list[position].jumpSource)
                    holder.tvInfo.context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Wraps the whole text in one span drawn in the given colour with no underline, and passes
     * each tap to listener with the tapped view.
     */
    private fun buildPolicySpannableString(
        text: String,
        color: Int = ColorUtils.getColor(R.color.blue_1),
        listener: (View) -> Unit
    ) =
        SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    listener(widget)
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llContext: View = itemView.findViewById<View>(R.id.llContext)
        var tvTime: TextView = itemView.findViewById<TextView>(R.id.tvTime)
        var ivImage: ImageView = itemView.findViewById<ImageView>(R.id.ivImage)
        var tvInfo: TextView = itemView.findViewById<TextView>(R.id.tvInfo)
        var tvTitle: TextView = itemView.findViewById<TextView>(R.id.tvTitle)
    }
}
