/*
 * Shows and toggles one message-notice switch whose value is stored on the server. The value is
 * fetched in onResume, so it refreshes each time the screen returns to the foreground. It is
 * cached in hideMessageNotice, which chooses the switch image. Tapping the switch sends the
 * opposite value and, on success, fetches again, so the image shows what the server now stores
 * rather than a local assumption.
 */
package com.drabetor.lib_hoo.ui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.data.request.user.UpdateAppPrivacyRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.PrivacyResponse

class PrivacyActivity : BaseActivity() {

    /**
     * A value of 0 draws the switch as on; any other value draws it as off.
     */
    private var hideMessageNotice = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        findViewById<View>(R.id.ivBack).setOnClickListener {
            this.finish()
        }

        findViewById<View>(R.id.ivSel).setOnClickListener {
            updateAppPrivacyInfo()
        }

        setRvLoading(findViewById(R.id.rvLoading))
    }

    override fun onResume() {
        super.onResume()
        getAppPrivacyInfo()
    }

    private fun getAppPrivacyInfo() {
        showLoading()
        OkHttpRequestUtil.getInstance().formPost(
            this,
            "/member/appSetting/getAppPrivacyInfo",
            JSON.toJSON("").toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    hindLoading()
                    val bean = JSON.parseObject(result, PrivacyResponse::class.java)
                    hideMessageNotice = bean.data.hideMessageNotice
                    (findViewById<ImageView>(R.id.ivSel))
                        .setImageResource(if (hideMessageNotice == 0) R.mipmap.icon_sel_but_on else R.mipmap.icon_sel_but_off)

                }

                override fun onFailure(code: String, error: String) {
                    hindLoading()
                    ToastUtils.showShort("" + error)
                }
            })
    }

    private fun updateAppPrivacyInfo() {
        showLoading()
        // Flips the cached value: 0 becomes 1, and anything else, including 1, becomes 0.
        val hide = if (hideMessageNotice == 0) 1 else 0
        // Only the last argument changes between calls; the first three are always 1.
        val req = UpdateAppPrivacyRequest(1, 1, 1, hide)
        OkHttpRequestUtil.getInstance().formPost(
            this,
            "/member/appSetting/updateAppPrivacyInfo",
            JSON.toJSON(req).toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    hindLoading()
                    // The screen fetches again instead of flipping the image locally, so the
                    // switch stays in step with the stored setting. That fetch shows its own
                    // loading view.
                    getAppPrivacyInfo()
                }

                override fun onFailure(code: String, error: String) {
                    hindLoading()
                    ToastUtils.showShort("" + error)
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PrivacyActivity::class.java))
        }
    }
}
