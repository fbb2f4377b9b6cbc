/*
 * Pops up a menu under an anchor view, matching its width, with a user option that reports type 1
 * and a content option that reports type 2 to OnReportListener. A contentType of "0" hides the
 * content option. msg 1 highlights the user option with blue_1 and sdk_bg colors, and any other
 * value highlights the content option. Each option closes the popup before calling the listener.
 */
package com.drabetor.lib_hoo.ui.report

import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.drabetor.lib_hoo.R

class ReportPopup {

    fun popWindow(view: View, msg: Int, contentType: String, listener: OnReportListener) {
        // Both the window and its inflated layout use the current top activity rather than the
        // anchor's context.
        val popWindow = PopupWindow(ActivityUtils.getTopActivity())
        val popupView: View = LayoutInflater.from(ActivityUtils.getTopActivity())
            .inflate(R.layout.item_pop_report, null, false)
        val tvUser: TextView = popupView.findViewById(R.id.tvUser)
        val tvContent: TextView = popupView.findViewById(R.id.tvContent)
        if (contentType == "0") {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
        }
        if (msg == 1) {
            tvUser.setBackgroundColor(ContextCompat.getColor(view.context, R.color.blue_1))
            tvUser.setTextColor(ContextCompat.getColor(view.context, R.color.sdk_bg))
        } else {
            tvContent.setBackgroundColor(ContextCompat.getColor(view.context, R.color.blue_1))
            tvContent.setTextColor(ContextCompat.getColor(view.context, R.color.sdk_bg))
        }
        tvUser.setOnClickListener {
            // Dismissing first means the popup is already gone when the listener reacts.
            popWindow.dismiss()
            listener.onReport(1)
        }
        tvContent.setOnClickListener {
            popWindow.dismiss()
            listener.onReport(2)
        }
        popWindow.contentView = popupView //设置包含的布局View
        popWindow.animationStyle = R.style.anim_menu_bottombar //设置弹出时的动画
        popWindow.width = view.width
        // The popup is only shown on KitKat or newer; on older versions this method builds it but
        // never displays it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popWindow.isOutsideTouchable = true
            popWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM)
        }
    }

    interface OnReportListener {
        fun onReport(type: Int)
    }
}
