/*
 * Shows recharge packages as rows of coin count and price, and hands the tapped package to the
 * listener given at construction. The caller fills the adapter through setData, which replaces the
 * whole list and redraws every row.
 */
package com.drabetor.lib_hoo.ui.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.onhttp.data.response.WalletListResponse

/**
 * Recharge packages: coin count and price; a tap hands the package to the listener.
 */
class WalletPayAdapter(private val listener: (WalletListResponse.Data) -> Unit) :
    RecyclerView.Adapter<WalletPayAdapter.ViewHolder>() {
    private val list = ArrayList<WalletListResponse.Data>()

    /**
     * A null argument just empties the list. Entries are added to the adapter's own list, so later
     * adding to or removing from the caller's list does not change the rows.
     */
    fun setData(data: ArrayList<WalletListResponse.Data>?) {
        list.clear()
        data?.let { list.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_pay, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvNum.text = "${item.currencyNum}星币"
        holder.tvPrice.text = "¥${item.getPrice()}"
        // The click handler is set again on each bind, so a recycled row hands over the package at
        // its current position.
        holder.itemView.setOnClickListener { listener(item) }
    }

    override fun getItemCount(): Int = list.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum: TextView = itemView.findViewById(R.id.tvNum)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
    }
}
