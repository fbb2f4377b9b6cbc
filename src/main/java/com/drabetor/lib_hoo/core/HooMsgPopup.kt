/*
 * Shows a centered message popup over the top activity. One variant has cancel and confirm
 * buttons. The other has a single confirm button that counts down once per second and closes the
 * popup when the count reaches zero. Only one popup is held at a time, in pop. dismiss clears both
 * pop and the countdown button, which is how a pending countdown tick knows to stop.
 */
package com.drabetor.lib_hoo.core

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.drabetor.lib_hoo.R

/**
 * 信息提示弹窗
 */
class HooMsgPopup {
    private var pop: PopupWindow? = null
    private var butConfirm: Button? = null


    fun popWindow(msg: String, listener: OnHooMsgListener?) {
        dismiss()
        pop = PopupWindow(ActivityUtils.getTopActivity())
        val view: View = LayoutInflater.from(ActivityUtils.getTopActivity())
            .inflate(R.layout.dialog_hoo, null, false)
        pop?.contentView = view
        // 设置动画效果
        pop?.animationStyle = R.style.anim_menu_bottombar
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = msg
        val butCancel = view.findViewById<View>(R.id.butCancel)
        butCancel.setOnClickListener{
            dismiss()
            listener?.onCancel()
        }
        val butConfirm = view.findViewById<View>(R.id.butConfirm)
        butConfirm.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        pop?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        pop?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        pop?.setBackgroundDrawable(ColorDrawable())
        pop?.isFocusable = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            pop?.isOutsideTouchable = true
        }
        pop?.showAtLocation(tvTitle, Gravity.CENTER, 0, 0)
    }

    var codeTime = 5
    fun popWindowTime(msg: String, time: Int=5, listener: OnHooMsgListener?) {
        pop?.dismiss()
        pop = PopupWindow(ActivityUtils.getTopActivity())
        val view: View = LayoutInflater.from(ActivityUtils.getTopActivity())
            .inflate(R.layout.dialog_hoo_time, null, false)
        pop?.contentView = view
        // 设置动画效果
        pop?.animationStyle = R.style.anim_menu_bottombar
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = msg
        codeTime = time
        val butConfirm = view.findViewById<Button>(R.id.butConfirm)
        butConfirm.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        this.butConfirm = butConfirm
        pop?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            pop?.isOutsideTouchable = true
        }
        pop?.showAtLocation(tvTitle, Gravity.CENTER, 0, 0)
        showTime()
    }

    /**
     * Each tick shows codeTime and then decrements it. With time 3 the button shows "3 s", "2 s"
     * and "1 s" a second apart, and the popup is then dismissed. With time 0 it is dismissed at
     * once.
     */
    private fun showTime() {
        butConfirm?.let {
            if (codeTime == 0) {
                dismiss()
            } else {
                it.text = "$codeTime s"
                codeTime--
                it.postDelayed({
                    // This identity check stops stale ticks. After dismiss, butConfirm is null,
                    // and a new timed popup replaces it, so a callback posted for an earlier
                    // button no longer calls showTime.
                    if (it === butConfirm) {
                        showTime()
                    }
                }, 1000)
            }
        }

    }

    /**
     * With no popup open, this only clears the fields.
     */
    fun dismiss() {
        pop?.dismiss()
        pop = null
        butConfirm = null

    }

    /**
     * onCancel runs after the cancel button dismisses the popup; the timed popup has no cancel.
     */
    interface OnHooMsgListener {
        fun onCancel()
        fun onConfirm()
    }

}
