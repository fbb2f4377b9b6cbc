/*
 * Shows a list of phone area entries loaded from the server and returns the tapped entry to the
 * caller under the "area" extra before finishing. A second list, rView, acts as a jump index: a
 * touch on it is turned into an adapter position in recyclerView by dividing the touch y by a 20dp
 * row height. The touch listener and the scroll listener share the index and move fields so that a
 * jump to an item that is off screen can be finished after the list has laid it out.
 */
package com.drabetor.lib_hoo.ui.area

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.area.PhoneAreaResponse

class PhoneAreaActivity : BaseActivity() {
    /**
     * Target adapter position of the latest jump, read by onScrolled when move is set.
     */
    var index :Int = 0
    /**
     * True only while a jump made with scrollToPosition still has to bring its target to the top.
     */
    var move =false
    private var   mAdapter: PhoneTitleAdapter?=null
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_area)
        findViewById<View>(R.id.ivClose).setOnClickListener {
            finish()
        }
        setRvLoading(findViewById(R.id.rvLoading))

        var recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        var manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        mAdapter =PhoneTitleAdapter(){
            setResult(RESULT_OK,Intent().putExtra("area", it))
            finish()
        }
        recyclerView.adapter = mAdapter


        var rView = findViewById<RecyclerView>(R.id.rView)
        rView.layoutManager = LinearLayoutManager(this)
        rView.adapter = PhoneLetterAdapter()
        // Height of one index row in pixels; the touch y is divided by this to pick a row.
        var px = ConvertUtils.dp2px(20.0f)

        var y = 0f
        rView.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when(event.action){
                    //按下
                    MotionEvent.ACTION_DOWN -> {
                       y = event.y
                       // For example, with px at 40 a touch at y 130 gives 130 / 40 = 3, plus 1 =
                       // position 4. If the first visible item is 2, n is 2.
                       var position = (y / px).toInt()+1
                       val n = position - manager.findFirstVisibleItemPosition()
                       if (0 <= n && n < recyclerView.childCount) {
                           // The item is already on screen, so it is scrolled to the top directly.
                           index = position
                           move = false
                           recyclerView.smoothScrollBy(0, recyclerView.getChildAt(n).top)
                       } else {
                       // An off-screen target is first scrolled into view with no top alignment;
                       // onScrolled then aligns it once layout has placed it.
                       recyclerView.scrollToPosition(position)
                       index = position
                       move = true
                       }
                    }
                }
                // Returning false leaves the event unconsumed, so rView still handles its own
                // touches.
                return false
            }

        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (move) {
                    move = false
                    // Same offset check as on touch, now against the new first visible position
                    // after the jump.
                    val n: Int = index - manager.findFirstVisibleItemPosition()
                    if (0 <= n && n < recyclerView.childCount) {
                        val top: Int = recyclerView.getChildAt(n).top
                        recyclerView.smoothScrollBy(0, top)
                    }
                }
            }
        })
        sendnsm()

    }

    private fun sendnsm( ) {
        showLoading()
        // Posts a JSON-encoded empty string as the body; the loading view stays up until one of
        // the callbacks runs.
        OkHttpRequestUtil.getInstance().formPost(this,"/member/sms/getAreaPhone", JSON.toJSON("").toString(),object:OkHttpRequestUtil.ICallBack{
            override fun onResponse(result: String) {
                hindLoading()
                val response = JSON.parseObject(result, PhoneAreaResponse::class.java)
                // Adapter data is replaced only on success; on failure the list keeps what it had
                // and only a toast is shown.
                mAdapter?.setData(response.data)

            }

            override fun onFailure(code: String, error: String) {
                hindLoading()
                ToastUtils.showShort("${error}")
            }

        })
    }
}
