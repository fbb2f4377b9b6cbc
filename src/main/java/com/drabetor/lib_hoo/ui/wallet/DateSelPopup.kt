/*
 * Shows a full-screen popup with two snapping wheels, one for years and one for months, and passes
 * the chosen month to a listener. popWindow builds the popup, fills the year list from start to
 * end, limits the months to the allowed range for the selected year, and scrolls both wheels to
 * sel. When a touch on either wheel is released, a delayed task reads the centred item and updates
 * the year and month strings that the confirm button uses. Each list has one empty entry at each
 * end, so the first and last real values can reach the row after the first visible one.
 */
package com.drabetor.lib_hoo.ui.wallet

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.Logger
import java.util.Date

class DateSelPopup {
    /**
     * Current popup. Each popWindow call replaces it, and dismiss clears it.
     */
    private var pop: PopupWindow? = null
    /**
     * The adapters hold these lists, so they are cleared and refilled in place and then notified,
     * never reassigned.
     */
    private val listY = ArrayList<String>()
    private val months = ArrayList<String>()
    /**
     * subList bounds are month numbers, so subList(startM - 1, endM) gives months startM through
     * endM inclusive.
     */
    private val month = listOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12")


    fun popWindow(start: Date, end: Date, sel: Date, listener: OnHooMsgListener) {

        pop?.dismiss()
        pop = PopupWindow(ActivityUtils.getTopActivity())
        val view = LayoutInflater.from(ActivityUtils.getTopActivity())
            .inflate(R.layout.popup_time_sel, null, false)
        pop?.contentView = view
        val flView = view.findViewById<View>(R.id.flView)
        flView.setOnClickListener { dismiss() }
        pop?.width = ViewGroup.LayoutParams.MATCH_PARENT
        pop?.height = ViewGroup.LayoutParams.MATCH_PARENT
        pop?.setBackgroundDrawable(ColorDrawable())
        pop?.isFocusable = true
        pop?.isOutsideTouchable = true
        pop?.showAtLocation(flView, Gravity.BOTTOM, 0, 0)

        val rView1 = view.findViewById<RecyclerView>(R.id.rView1)
        val rView2 = view.findViewById<RecyclerView>(R.id.rView2)
        val layoutManager1 = LinearLayoutManager(ActivityUtils.getTopActivity())
        val linearSnapHelper1 = LinearSnapHelper()
        linearSnapHelper1.attachToRecyclerView(rView1)
        rView1.layoutManager = layoutManager1
        val layoutManager2 = LinearLayoutManager(ActivityUtils.getTopActivity())
        val linearSnapHelper = LinearSnapHelper()
        linearSnapHelper.attachToRecyclerView(rView2)
        rView2.layoutManager = layoutManager2
        val walletDateAdapter1 = WalletDataAdapter(listY)
        val walletDateAdapter2 = WalletDataAdapter(months)
        rView1.adapter = walletDateAdapter1
        rView2.adapter = walletDateAdapter2
        // Only the year and month of each date are used. The day and time are dropped.
        val startY = TimeUtils.date2String(start, "yyyy").toInt()
        val startM = TimeUtils.date2String(start, "MM").toInt()
        val endY = TimeUtils.date2String(end, "yyyy").toInt()
        val endM = TimeUtils.date2String(end, "MM").toInt()
        val selY = TimeUtils.date2String(sel, "yyyy").toInt()
        val selM = TimeUtils.date2String(sel, "MM").toInt()

        // The listeners below capture and change y and m. The initial m is unpadded, for example
        // "3", while values taken from the wheel are two digits.
        var y = selY.toString()
        var m = selM.toString()

        view.findViewById<View>(R.id.butConfirm).setOnClickListener {
            dismiss()
            // Builds the first day of the chosen month at 01:00 with TimeUtils' default pattern.
            // For example, y=2023 and m=07 give 2023-07-01 01:00:00.
            val date = TimeUtils.millis2Date(TimeUtils.string2Millis("$y-$m-01 01:00:00"))
            listener.onConfirm(date)
            Logger.d("-onConfirm-$y-$m-01 01:00:00----")
        }

        // Produces a blank, then startY through endY, then a blank. For example, 2021 to 2023
        // gives ["", 2021, 2022, 2023, ""].
        listY.clear()
        listY.add("")
        for (i in 0..(endY - startY)) {
            listY.add((startY + i).toString())
        }
        listY.add("")
        walletDateAdapter1.notifyDataSetChanged()

        // Index in listY of the current year, shifted by one for the leading blank. For example,
        // selY 2022 with startY 2021 gives 2.
        var yyyPos = selY - startY + 1
        rView1.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // wait for the snap to settle before reading the selected year
                rView1.postDelayed({
                    // The item one row after the first visible row is taken as the centred choice.
                    val findFirstVisibleItemPosition =
                        layoutManager1.findFirstVisibleItemPosition() + 1
                    // If the year is unchanged, the month list and month choice are kept.
                    if (findFirstVisibleItemPosition == yyyPos) return@postDelayed
                    yyyPos = findFirstVisibleItemPosition
                    y = listY[findFirstVisibleItemPosition]
                    months.clear()
                    months.add("")
                    // Only the end year stops at endM, and only the start year begins at startM. A
                    // list of size 3 means start and end share one year, so both bounds apply. For
                    // example, 2021-10 to 2023-03 gives 10..12, then 01..12, then 01..03.
                    if (listY[findFirstVisibleItemPosition].toInt() == endY) {
                        if (listY.size == 3) {
                            months.addAll(month.subList(startM - 1, endM))
                        } else {
                            months.addAll(month.subList(0, endM))
                        }
                    } else if (listY[findFirstVisibleItemPosition].toInt() == startY) {
                        months.addAll(month.subList(startM - 1, month.size))
                    } else {
                        months.addAll(month)
                    }
                    months.add("")
                    // The month choice resets to the first real month of the new list.
                    m = months[1]
                    walletDateAdapter2.notifyDataSetChanged()
                }, 300)
            }
            // Returning false lets the RecyclerView still handle the touch, so scrolling and
            // snapping continue.
            false
        }
        rView2.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                rView1.postDelayed({
                    // Reads the centred month after the snap has had time to settle.
                    m = months[layoutManager2.findFirstVisibleItemPosition() + 1]
                }, 200)
            }
            false
        }

        // Scrolls to the row before the selected year, which the wheel logic treats as the first
        // visible row.
        rView1.scrollToPosition(selY - startY)
        // Applies the same month range rules as the year handler, here to the initial year.
        months.clear()
        months.add("")
        if (listY[selY - startY + 1].toInt() == endY) {
            if (listY.size == 3) {
                months.addAll(month.subList(startM - 1, endM))
            } else {
                months.addAll(month.subList(0, endM))
            }
        } else if (listY[selY - startY + 1].toInt() == startY) {
            months.addAll(month.subList(startM - 1, month.size))
        } else {
            months.addAll(month)
        }
        months.add("")
        walletDateAdapter2.notifyDataSetChanged()

        // In the start year the months begin at startM, so the row before selM is selM - startM.
        // Otherwise they begin at 01, so it is selM - 1. For example, start 2021-10 with sel
        // 2021-12 gives 2, and the centred row is then 12.
        if (selY == startY) {
            rView2.scrollToPosition(selM - startM)
        } else {

            rView2.scrollToPosition(selM - 1)
        }


    }


    /**
     * A tap on the background and the confirm button both call this. Clearing pop lets the next
     * popWindow start fresh.
     */
    fun dismiss() {
        pop?.dismiss()
        pop = null
    }

    /**
     * Receives the first day of the chosen month at 01:00.
     */
    interface OnHooMsgListener {
        fun onConfirm(date: Date)
    }

}
