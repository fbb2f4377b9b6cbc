/*
 * Shows a rich-text page that comes from the server and is picked by an integer type. onCreate
 * reads the type from the intent and passes it to appH5PageState, which posts it and loads the
 * returned pageContent into the X5WebView. The same type also picks the toolbar title. A failed
 * request closes the screen, and the lifecycle overrides pass resume, pause and destroy on to the
 * web view.
 */
package com.drabetor.lib_hoo.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.Logger
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.AppH5Request
import com.drabetor.lib_hoo.core.onhttp.data.response.AppH5Response

class RichTextActivity : BaseActivity() {

    companion object {

        private const val WEB_TYPE = "url"

        /**
         * The int is a page type, not an address; it is stored under the "url" key that onCreate
         * reads back.
         */
        @JvmStatic
        fun start(context: Context, url: Int) {
            val starter = Intent(context, RichTextActivity::class.java)
            starter.putExtra(WEB_TYPE, url)
            context.startActivity(starter)
        }
    }

    private var webView: X5WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_rich)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        val ivBack = findViewById<View>(R.id.ivBack)
        ivBack.setOnClickListener { finish() }
        webView = findViewById(R.id.webView)
        webView!!.initX5WebGoodSetting()

        // A missing extra gives 0, which is still sent to the server and falls to the else title
        // below.
        val type = intent?.getIntExtra(WEB_TYPE, 0) ?: 0
        appH5PageState(type)

        // Types 9 and 10 reuse the titles of 7 and 6; any value outside 1–10, such as 0, gets the
        // same title as 8.
        val title = when (type) {
            1 -> "星球说明"
            2 -> "H币使用说明"
            3 -> "忘记密码"
            4 -> "应用权限"
            5 -> "社区规范"
            6 -> "隐私政策"
            7 -> "用户协议"
            8 -> "用户注销协议"
            9 -> "用户协议"
            10 -> "隐私政策"
            else -> "用户注销协议"
        }
        findViewById<TextView>(R.id.tvTitle).text = title
    }

    private fun appH5PageState(status: Int) {
        OkHttpRequestUtil.getInstance().formPost(this,
            "/member/appSetting/appH5PageInfo", JSON.toJSON(AppH5Request(status)).toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(body: String) {
                    val response = JSON.parseObject(body, AppH5Response::class.java)
                    // The body is parsed as AppH5Response, and its data.pageContent is handed to
                    // the web view as markup rather than as a URL to fetch.
                    webView?.loadDataWithBaseURL(response.data.pageContent)
                }

                override fun onFailure(code: String, error: String) {
                    Logger.d("---onFailure----$code----$error--")
                    ToastUtils.showShort("$error")
                    // On failure the error text is toasted and the activity ends, so the user is
                    // not left on a blank page.
                    finish()
                }
            })

    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onDestroy() {
        webView?.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Does not call super: back first walks the web history and finishes only when there is
        // none left.
        Handler(Looper.getMainLooper()).post {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                finish()
            }
        }
    }
}
