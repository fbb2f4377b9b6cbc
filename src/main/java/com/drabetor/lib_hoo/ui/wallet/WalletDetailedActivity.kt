/*
 * Shows the wallet history as two swipeable pages under a custom two-tab header and fetches the
 * account's start month from the server. Page 0 holds the list fragment created with 1, and page 1
 * holds the one created with 0. Both fragments are built up front and kept by the pager adapter.
 * Tab taps and page swipes both go through setView, so the header highlight follows the page
 * whichever way it changes. Requests tagged with this activity are cancelled in onDestroy.
 */
package com.drabetor.lib_hoo.ui.wallet

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.WalletDateResponse
import java.util.ArrayList
import java.util.Date

class WalletDetailedActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // BarUtils' navigation-bar coloring is applied only from Lollipop up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.sdk_bg))
        }

        setContentView(R.layout.activity_wallet_detailed)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        val viewPager = findViewById<ViewPager>(R.id.viewPager)

        // Order matters here: the list position is the page index, and setView and the tab
        // handlers treat 0 as the first tab and 1 as the second.
        val fragments: MutableList<Fragment> = ArrayList()
        val listFragment = WalletListFragment.getInstance(1)
        fragments.add(listFragment)
        val listFragment1 = WalletListFragment.getInstance(0)
        fragments.add(listFragment1)
        viewPager.adapter = AdapterFragment(supportFragmentManager, fragments)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Fires on swipes and also on programmatic currentItem changes, so a tab tap calls
            // setView twice with the same index and ends in the same state.
            override fun onPageSelected(position: Int) {
                setView(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        findViewById<View>(R.id.rlTab1).setOnClickListener {
            setView(0)
            viewPager.currentItem = 0
        }
        findViewById<View>(R.id.rlTab2).setOnClickListener {
            setView(1)
            viewPager.currentItem = 1
        }

        setView(0)
        sendUser()
    }

    /**
     * Starts as the current time and is replaced when initDate responds. Until then, anything
     * reading it sees the time the activity was created.
     */
    var initDate : Date = TimeUtils.millis2Date(System.currentTimeMillis())

    /**
     * Any type other than 1 selects the first tab. The selected tab's label turns white, the other
     * turns grey, and only the selected tab's underline view stays visible.
     */
    private fun setView(type: Int) {
        val tvTab1 = findViewById<TextView>(R.id.tvTab1)
        val tvTab2 = findViewById<TextView>(R.id.tvTab2)
        val vTab1 = findViewById<View>(R.id.vTab1)
        val vTab2 = findViewById<View>(R.id.vTab2)

        if (type == 1) {
            tvTab2.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTab1.setTextColor(ContextCompat.getColor(this, R.color.grey))
            vTab1.visibility = View.GONE
            vTab2.visibility = View.VISIBLE
        } else {
            tvTab1.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTab2.setTextColor(ContextCompat.getColor(this, R.color.grey))
            vTab1.visibility = View.VISIBLE
            vTab2.visibility = View.GONE
        }
    }

    private fun sendUser() {
        OkHttpRequestUtil.getInstance().formPost(
            this,
            "/wallet/userWallet/initDate",
            JSON.toJSON("").toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    val response = JSON.parseObject(result, WalletDateResponse::class.java)
                    // The value is completed with "-01 01:00:00", so a year-month string becomes
                    // the first day of that month at 01:00. That full timestamp is parsed with
                    // TimeUtils' default yyyy-MM-dd HH:mm:ss pattern.
                    val fromDate = response.data.initDate + "-01 01:00:00"
                    initDate = TimeUtils.millis2Date(TimeUtils.string2Millis(fromDate))
                }

                override fun onFailure(code: String, error: String) {
                    ToastUtils.showShort("${error}")
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, WalletDetailedActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onDestroy() {
        // Cancels requests tagged with this activity, such as initDate, before teardown runs.
        OkHttpRequestUtil.getInstance().cancelTag(this)
        super.onDestroy()
    }

    /**
     * Serves the prebuilt fragments by position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
     * the visible page is resumed, while the off-screen page is held at STARTED.
     */
    class AdapterFragment(fm: FragmentManager, private val mFragments: List<Fragment>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

}
