/*
 * Shows a URL in an X5WebView configured by initX5WebGoodSetting. The view's
 * OnWebPageChangeListener reports the page title to the toolbar text and the load progress to the
 * progress bar. No JavaScript bridge is added here, and the lifecycle overrides pass resume, pause
 * and destroy on to the web view.
 */
package com.drabetor.lib_hoo.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.smtt.sdk.WebView
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.Logger

class WebActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, url: String) {
            val starter = Intent(context, WebActivity::class.java)
            starter.putExtra("url", url)
            context.startActivity(starter)
        }
    }

    private var webView: X5WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        webView = findViewById(R.id.webView)
        val ivBack = findViewById<View>(R.id.ivBack)
        ivBack.setOnClickListener {
            finish()
        }
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        // With no "url" extra, the screen stays empty; the back button still works because it is
        // wired above.
        val url = intent.getStringExtra("url") ?: return
        webView?.apply {
            initX5WebGoodSetting()
            setOnWebPageChangeListener(object : X5WebView.OnWebPageChangeListener {
                override fun onReceivedTitle(view: WebView, title: String) {
                    tvTitle.text = title
                }

                override fun onPageProgress(view: WebView, progress: Int) {
                    Logger.d("加载onPageProgress-------$progress")
                    progressBar.progress = progress
                    // Progress of 100 hides the bar; any lower value, as at the start of a new
                    // page, shows it.
                    if (progress > 99) {
                        progressBar.visibility = View.GONE
                    } else {
                        progressBar.visibility = View.VISIBLE
                    }
                }

                override fun onPageFinished(view: WebView, url: String) {

                }
            })
        }
        webView?.loadUrl(url)
    }

    override fun onBackPressed() {
        // Does not call super. The check runs in a task posted to the main thread and goes back in
        // the web history if it can; otherwise it finishes.
        Handler(Looper.getMainLooper()).post {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                finish()
            }
        }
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
}
