/*
 * Binds wallet history entries into a RecyclerView, where the constructor's source picks both the
 * row layout and the text format. With source 0 rows use item_wallet_info2, and with any other
 * value they use item_wallet_info1. With source 1, a row shows the entry's label, time and plain
 * coin amount. With any other source value, the amount gets a "+" prefix, and entries whose own
 * source is 0 show a ¥ recharge amount instead of a label.
 */
package com.drabetor.lib_hoo.ui.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.ext.AppRules
import com.drabetor.lib_hoo.core.onhttp.data.response.WalletPayListResponse
import java.math.BigDecimal

class WalletItemAdapter(
    val list: ArrayList<WalletPayListResponse.Data.ItemPayInfo>, private var source: Int
) :
    RecyclerView.Adapter<WalletItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(if (source == 0) R.layout.item_wallet_info2 else R.layout.item_wallet_info1, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Maps the entry's own source code to a fixed label. Codes outside 1..8, including 0, take
        // the else label.
        val s = when (list[position].source) {
            1 -> {
                "官方赠与"
            }
            2 -> {
                "任务列表"
            }
            3 -> {
                "签到"
            }
            4 -> {
                "用户初始化（注册）"
            }
            5 -> {
                "购买商品"
            }
            6 -> {
                "修改星球名称"
            }
            7 -> {
                "商品合成"
            }
            8 -> {
                "演唱会活动"
            }
            else -> {
                "货币充值"
            }
        }

        // The adapter-level source decides the format here; the entry's own source only chooses
        // the label text.
        if (source == 1) {
            holder.tvName.text = s
            holder.tvTime.text = AppRules.Str.toTimeStrAll(list[position].createTime)
            holder.tvPay.text = "${list[position].amount}星币"
        } else {

            // rechargeAmount is divided by 100 and fixed to two decimals, e.g. 1999 becomes 19.99
            // and 500 becomes 5.00. Dividing by 100 always terminates, so divide needs no rounding
            // mode and only setScale rounds.
            if (list[position].source == 0) {
                // Recharge amount is in cents
                val s1 = BigDecimal(list[position].rechargeAmount)
                    .divide(BigDecimal(100))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toString()

                holder.tvName.text = "充值金额：¥${s1}"
            } else {
                holder.tvName.text = s
            }
            holder.tvTime.text = AppRules.Str.toTimeStrAll(list[position].createTime)
            holder.tvPay.text = "+${list[position].amount}星币"
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up the three text views once per inflated row, so binding only sets their text.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var tvPay: TextView = itemView.findViewById(R.id.tvPay)
    }
}
