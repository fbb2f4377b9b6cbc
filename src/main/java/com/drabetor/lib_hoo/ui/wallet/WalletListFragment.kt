/*
 * Shows one page-by-page list of wallet flow records for a chosen month and fund type, with a
 * summary line above it. The fund type comes from getInstance through the fragment arguments.
 * Picking a month, first showing an empty list in onResume, and scrolling near the end all call
 * sendDate. sendDate posts the month, fund type and page number, then merges the reply into the
 * shared list that the adapter shows. The pageNumber, isLastPage and list fields are shared
 * between the scroll listener, the date picker callback and the network callback.
 */
package com.drabetor.lib_hoo.ui.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.data.request.user.OrderFlowPageRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.WalletPayListResponse
import java.math.BigDecimal
import java.util.Date

class WalletListFragment : Fragment() {

    companion object {
        /**
         * Stores the type both in the arguments and in the field, so onViewCreated can read it
         * back from the arguments when the fragment is recreated without this factory.
         */
        fun getInstance(type: Int): WalletListFragment {
            val mFragment = WalletListFragment()
            val bundle = Bundle()
            bundle.putInt("source", type)
            mFragment.arguments = bundle
            mFragment.source = type
            return mFragment
        }
    }

    private var source = 0
    var tvInfo:TextView?=null
    private var rvEmpty: View? = null
    var list: ArrayList<WalletPayListResponse.Data.ItemPayInfo> = ArrayList()
    /**
     * Built on first access in onViewCreated, after source is read from the arguments.
     */
    val mAdapter by lazy {
        WalletItemAdapter(list, source)
    }
    /**
     * The selected month starts as the current time, and sendDate uses only its year and month.
     */
    var selDate: Date = TimeUtils.millis2Date(System.currentTimeMillis())
    /**
     * Passed to the date popup as its upper bound, and never changed after creation.
     */
    private var endDate: Date = TimeUtils.millis2Date(System.currentTimeMillis())
    /**
     * Page numbers start at 1, and every reset sets this back to 1.
     */
    var pageNumber = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallet_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the field's current value when there are no arguments or no "source" key.
        source = arguments?.getInt("source", source) ?: source

        val tvYear = view.findViewById<TextView>(R.id.tvYear)
        val tvMoth = view.findViewById<TextView>(R.id.tvMoth)
        tvInfo =view.findViewById<TextView>(R.id.tvInfo)
        rvEmpty = view.findViewById(R.id.rvEmpty)

        view.findViewById<View>(R.id.llTime).setOnClickListener {
            val datePopup = DateSelPopup()
            // The host must be a WalletDetailedActivity, or this cast throws when the time row is
            // tapped.
            val hConsumerDetailedActivity = (activity as WalletDetailedActivity)
            val startDate: Date = hConsumerDetailedActivity.initDate
            datePopup.popWindow(startDate, endDate, selDate, object : DateSelPopup.OnHooMsgListener {
                override fun onConfirm(date: Date) {
                    selDate = date
                    tvYear.text = "月/" + TimeUtils.date2String(date, "yyyy")
                    tvMoth.text = TimeUtils.date2String(date, "MM")
                    // Resets the paging state and clears the shown rows before the new month is
                    // fetched, so old records are never mixed with the new month's.
                    pageNumber = 1
                    tvInfo?.text=""
                    list.clear()
                    mAdapter.notifyDataSetChanged()

                    sendDate()
                }
            })
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        // Time of the last scroll-triggered load, shared by every onScrolled call to throttle
        // requests.
        var time = 0L
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loading more starts only once the adapter's list holds at least 40 rows.
                if (mAdapter.list.size < 40) {
                    return
                }
                // isLastPage is true only while the server reports current < pages, so a false
                // value stops further loads.
                if (!isLastPage) return
                val lastChildView =
                    recyclerView.layoutManager!!
                        .getChildAt(recyclerView.layoutManager!!.childCount - 1)
                val lastChildPosition =
                    recyclerView.layoutManager!!.getPosition(lastChildView!!)
                val itemCount: Int = recyclerView.layoutManager!!.itemCount
                // Fires only when the last laid-out child is exactly fourth from the end; with 40
                // items that is position 36.
                if (lastChildPosition == itemCount - 4) {
                    //调用刷新方法
                    if (System.currentTimeMillis() - time > 2000) {
                        time = System.currentTimeMillis()
                        Toast.makeText(activity, "加载中...", Toast.LENGTH_SHORT).show()
                        pageNumber++
                        sendDate()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        })

        tvYear.text = "月/" + TimeUtils.date2String(selDate, "yyyy")
        tvMoth.text = TimeUtils.date2String(selDate, "MM")
    }

    override fun onResume() {
        super.onResume()
        // Fetches only when the adapter is empty, so returning to the fragment keeps the rows
        // already loaded.
        if(mAdapter.itemCount == 0){
            pageNumber = 1
            sendDate()
        }
    }

    /**
     * Declared here but read by the scroll listener; it is updated only when a reply leaves the
     * list non-empty.
     */
    private var isLastPage = false

    fun sendDate() {
        // Builds the flow date as a four-digit year and two-digit month joined by a hyphen.
        val format =
            TimeUtils.date2String(selDate, "yyyy") + "-" +
                    TimeUtils.date2String(selDate, "MM")

        val requestData = JSON.toJSON(
            OrderFlowPageRequest(
                flowDate = format,
                fundType = source,
                page =  pageNumber
            )
        ).toString()
        OkHttpRequestUtil.getInstance().formPost(
            activity,
            "/wallet/userWallet/flowPage",
            requestData, object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {

                    val parseObject = JSON.parseObject(result, WalletPayListResponse::class.java)
                    // A result with one page or fewer replaces the list; otherwise records are
                    // appended to what earlier pages loaded.
                    if(parseObject.data.pages <= 1){
                        list.clear()
                    }
                    list.addAll(parseObject.data.records)
                    mAdapter.notifyDataSetChanged()

                    if(list.size == 0){
                        rvEmpty?.visibility = View.VISIBLE
                    }else{
                        rvEmpty?.visibility = View.GONE
                        isLastPage = parseObject.data.current < parseObject.data.pages
                        // The totals are read from the first record only.
                        val itemPayInfo = list[0]
                        if(source == 0){
                            // The recharge total is in hundredths, so 12345 becomes "123.45",
                            // rounded half up to two places.
                            val value = BigDecimal(itemPayInfo.rechargeAmountCount).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                            tvInfo?.text="共充值: "+value+"元"
                        }else{
                            tvInfo?.text="共消费: "+itemPayInfo.amountCount+"星币"
                        }

                    }
                }

                override fun onFailure(code: String, error: String) {
                    ToastUtils.showShort("" + error)
                    // Undoes the increment from the scroll listener, so the next scroll asks for
                    // the same page again.
                    if (pageNumber > 1) pageNumber--
                }
            })

    }
}
