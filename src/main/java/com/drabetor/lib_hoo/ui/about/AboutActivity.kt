package com.drabetor.lib_hoo.ui.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.VersionResponse
import com.drabetor.lib_hoo.ui.web.RichTextActivity

class AboutActivity: BaseActivity()  {

    private var tvVersion: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        tvVersion = findViewById<TextView>(R.id.tvVersion)
        // CenterCrop runs before RoundedCorners, so the 20-pixel corners are cut from the already
        // cropped bitmap.
        Glide.with(this).load(R.mipmap.ic_logo).centerCrop().apply(RequestOptions.bitmapTransform(
            MultiTransformation(CenterCrop(), RoundedCorners(20)))).into((findViewById<View>(R.id.ivLogo) as ImageView))
        findViewById<View>(R.id.ivBack).setOnClickListener {
            this.finish()
        }
        findViewById<View>(R.id.rlUpdata).setOnClickListener {
            sendUpdata()
        }
        findViewById<View>(R.id.rlCommunity).setOnClickListener {
            // The three rows reuse RichTextActivity and differ only in the number they pass: 5, 6
            // or 7.
            RichTextActivity.start(this, 5)
        }
        findViewById<View>(R.id.rlPrivacy).setOnClickListener {
            RichTextActivity.start(this, 6)
        }
        findViewById<View>(R.id.rlUser).setOnClickListener {
            RichTextActivity.start(this, 7)
        }
        val company = getString(R.string.company_sz)
        (findViewById<View>(R.id.tvCopyright) as TextView).text = getString(R.string.copyright, company)
    }

    private fun sendUpdata() {
        OkHttpRequestUtil.getInstance().formPost(
            this,
            "/member/versionLog/newVersion",
            JSON.toJSON("").toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String) {
                    val bean = JSON.parseObject(result, VersionResponse::class.java)
                    // The app counts as up to date when data is missing, type is not 1, or
                    // updateStatus is zero or less. For example, type 1 with updateStatus 2 passes
                    // all three checks, so no toast is shown here.
                    if (bean.data == null || bean.data.type != 1 || bean.data.updateStatus <= 0) {
                        ToastUtils.showShort("当前已是最新版本")
                    }
                }

                override fun onFailure(code: String, error: String) {
                    ToastUtils.showShort("" + error)
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
