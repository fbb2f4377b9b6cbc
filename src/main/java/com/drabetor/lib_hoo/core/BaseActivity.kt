/*
 * Base activity for the library's screens. It tints the navigation bar on create, reports resume
 * and pause to MobclickAgent, and cancels OkHttp requests tagged with this activity on destroy. It
 * also shows or hides an optional loading view that a subclass registers.
 */
package com.drabetor.lib_hoo.core

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.BarUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.umeng.analytics.MobclickAgent

open class BaseActivity : Activity() {
    var rvLoading: View? = null
        /**
         * The setter gets its own JVM name so that it does not clash with the explicit
         * setRvLoading method below, which has the same JVM signature.
         */
        @JvmName("setRvLoadingView") set

    fun setRvLoading(view: View?) {
        rvLoading = view
    }

    override fun onDestroy() {
        OkHttpRequestUtil.getInstance().cancelTag(this)
        super.onDestroy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BarUtils.setNavBarColor(this, ContextCompat.getColor(this, R.color.sdk_bg))
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this);
    }

    fun showLoading() {
        rvLoading?.visibility = View.VISIBLE
    }

    fun hindLoading() {
        rvLoading?.visibility = View.GONE
    }
}
