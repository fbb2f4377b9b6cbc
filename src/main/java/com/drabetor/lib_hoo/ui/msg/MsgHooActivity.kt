/*
 * Shows a paged list of messages fetched from a server endpoint and loads the next page when the
 * user scrolls to the fully shown last row. onCreate wires the close button, the RecyclerView and
 * its scroll listener, then requests page 1 through sendnsm. Each response appends records to the
 * shared list the adapter reads, sets isLastPage from current versus pages, and toggles the empty
 * view. A failure rolls pageNumber back so the same page is asked for again, and pageNumber, list
 * and isLastPage are the state the scroll listener and the network callbacks share.
 */
package com.drabetor.lib_hoo.ui.msg

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.data.request.user.HooMsgRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.MsgHooResponse

class MsgHooActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MsgHooActivity::class.java))
        }
    }


    /**
     * Made visible whenever the list is still empty after a response or a failure, and hidden
     * otherwise.
     */
    private var rvEmpty: View? = null

    //是否最后一页
    private var isLastPage = false

    //列表
    private val list = ArrayList<MsgHooResponse.Data.ItemHooInfo>()
    /**
     * The adapter holds the same list instance, so changing list and then calling
     * notifyDataSetChanged is what refreshes the rows.
     */
    private var mAdapter: HooMsgAdapter? = null
    /**
     * Page number sent in HooMsgRequest, starting at 1; it is raised before each next-page request
     * and lowered on failure, never below 1.
     */
    private var pageNumber = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_msg_hoo)

        rvEmpty = findViewById(R.id.rvEmpty)

        findViewById<View>(R.id.ivClose).setOnClickListener { finish() }
        setRvLoading(findViewById(R.id.rvLoading))


        val view = findViewById<RecyclerView>(R.id.recyclerView)
        view.layoutManager = LinearLayoutManager(this)
        mAdapter = HooMsgAdapter(list)
        view.adapter = mAdapter

        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Takes the last laid-out child as the bottom row, so getChildAt and the !! need
                // at least one child on screen.
                val lastVisibleItemView: View =
                    recyclerView.layoutManager!!.getChildAt(recyclerView.layoutManager!!.childCount - 1)!!
                val itemBottom = lastVisibleItemView.bottom
                //当前recyclerview的底部位置
                val recyclerBottom: Int = recyclerView.bottom - recyclerView.paddingBottom
                //最后一项索引
                val adapterPosition: Int =
                    recyclerView.layoutManager!!.getPosition(lastVisibleItemView)

                // Loads more only when the bottom row sits flush with the inner bottom edge and is
                // the adapter's final item; for example, with 20 items and position 19 flush at
                // the bottom, pageNumber goes from 1 to 2 and page 2 is requested.
                if (!isLastPage) {
                    //到达列表底部的时候，列表完全显示出来了。
                    if (itemBottom == recyclerBottom && adapterPosition == recyclerView.layoutManager!!.itemCount - 1) {
                        pageNumber++
                        sendnsm()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })


        sendnsm()
    }

    private fun sendnsm() {
        showLoading()
        OkHttpRequestUtil.getInstance()
            .formPost(
                this, "/member/xhdjUserMessage/v1/getMessageVos", JSON.toJSON(
                    HooMsgRequest(pageNumber)
                ).toString(), object : OkHttpRequestUtil.ICallBack {
                    override fun onResponse(result: String?) {

                        // fastjson maps the raw result into MsgHooResponse, whose data.records are
                        // then appended to the shared list.
                        val parseObject = JSON.parseObject(result, MsgHooResponse::class.java)

                        if (parseObject.data.pages == 1) {
                            list.clear()
                        }

                        list.addAll(parseObject.data.records)
                        mAdapter?.notifyDataSetChanged()
                        // For example, current 3 and pages 3 give true, so the scroll listener
                        // stops asking for more pages.
                        isLastPage = parseObject.data.current >= parseObject.data.pages

                        if (list.size == 0) {
                            rvEmpty?.visibility = View.VISIBLE
                        } else {
                            rvEmpty?.visibility = View.GONE
                        }

                        hindLoading()
                    }

                    // Shows the error text in a toast and steps pageNumber back, so a failed
                    // request for page 3 leaves it at 2 and the next scroll retries page 3.
                    override fun onFailure(code: String?, error: String?) {

                        ToastUtils.showShort("" + error)
                        hindLoading()
                        if (pageNumber > 1) {
                            pageNumber--
                        }

                        if (list.size == 0) {
                            rvEmpty?.visibility = View.VISIBLE
                        } else {
                            rvEmpty?.visibility = View.GONE
                        }
                    }
                })
    }
}
