/*
 * Shows the signed-in user's real-name verification and, if none is on record, collects a name and
 * ID number and runs a liveness check before submitting them. Each resume calls sendnsm, which
 * either fills the read-only block (llRealName) from the server or reveals the entry form
 * (llRealId) and wires it through setUserId. userCode keeps the camera button disabled until both
 * fields are long enough. A result with request code 99 carries a token to recheckLivePerson. Only
 * a passing check goes on to setRealName, which submits name, ID and token and closes the screen
 * on success.
 */
package com.drabetor.lib_hoo.ui.realname

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.data.request.user.RecheckLivePersonRequest
import com.drabetor.lib_hoo.core.data.request.user.VerifyRealInfoRequest
import com.drabetor.lib_hoo.core.ext.GlideUtil
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.RealLiveResponse
import com.drabetor.lib_hoo.core.onhttp.data.response.RealResponse

/**
实名认证
 */
class RealNameActivity : BaseActivity() {
    /**
     * Static entry point, so callers need only a Context to open this screen.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, RealNameActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so coming back from the camera screen refetches
        // the status; Android delivers onActivityResult before onResume.
        sendnsm()
    }

    private fun sendnsm() {
        showLoading()
        OkHttpRequestUtil.getInstance()
            .formPost(
                this,
                "/member/account/getRealName",
                JSON.toJSON("").toString(),
                object : OkHttpRequestUtil.ICallBack {
                    override fun onResponse(result: String) {
                        hindLoading()
                        val response = JSON.parseObject(result, RealResponse::class.java)
                        // A missing data object or an empty name counts as not yet verified, and
                        // shows the entry form instead of stored details.
                        if (response.data == null || response.data.name.isNullOrEmpty()) {
                            findViewById<View>(R.id.llRealName).visibility = View.GONE
                            findViewById<View>(R.id.llRealId).visibility = View.VISIBLE
                            setUserId()
                        } else {
                            findViewById<View>(R.id.llRealName).visibility = View.VISIBLE
                            findViewById<View>(R.id.llRealId).visibility = View.GONE
                            findViewById<TextView>(R.id.tvName).text = response.data.name
                            findViewById<TextView>(R.id.tvId).text =
                                response.data.idCardNumber
                            val url = response.data.avatar
                            val imgIcon = findViewById<ImageView>(R.id.ivIcon)
                            // Both the stored avatar and the ID number come from the same response
                            // object as the name.
                            GlideUtil.loadCornersImage(url, imgIcon, 10)
                        }
                    }

                    override fun onFailure(code: String, error: String) {
                        hindLoading()
                        // Failure code "2002" is handled like an empty record and opens the form;
                        // any other failure shows the error and closes the screen.
                        if (code == "2002") {
                            findViewById<View>(R.id.llRealName).visibility = View.GONE
                            findViewById<View>(R.id.llRealId).visibility = View.VISIBLE
                            setUserId()
                        } else {
                            ToastUtils.showShort("" + error)
                            finish()
                        }
                    }
                })
    }

    /**
     * Attaches watchers to both fields so the button state is rechecked after every edit; the
     * button opens the camera preview screen.
     */
    private fun setUserId() {
        findViewById<EditText>(R.id.etName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                userCode()
            }
        })

        findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                userCode()
            }
        })
        findViewById<Button>(R.id.butConet).setOnClickListener {
            CameraPreviewActivity.start(this)
        }
    }
    /**
     * Both values are trimmed before measuring; for example, a 2-character name with a
     * 15-character ID enables the button, while a 14-character ID keeps it disabled.
     */
    private fun userCode() {
        val etName = findViewById<EditText>(R.id.etName)
        val etCode = findViewById<EditText>(R.id.etCode)
        val butConet = findViewById<Button>(R.id.butConet)
        val strName = etName.text.trim().toString()
        val code = etCode.text.trim().toString()
        butConet.isEnabled = strName.length > 1 && code.length > 14
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without an Intent are ignored, so the form stays as it
        // was.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == 99) {
            // A result without a "token" extra returns silently and sends no request.
            val token = data.getStringExtra("token") ?: return
            recheckLivePerson(token)
        }
    }

    private fun recheckLivePerson(token: String) {
        showLoading()
        OkHttpRequestUtil.getInstance()
            .formPost(
                this,
                "/member/account/recheckLivePerson",
                JSON.toJSON(RecheckLivePersonRequest(token)).toString(),
                object : OkHttpRequestUtil.ICallBack {
                    override fun onResponse(result: String) {
                        hindLoading()
                        val response = JSON.parseObject(result, RealLiveResponse::class.java)
                        // Only reasonType 1 proceeds to final submission; every other value,
                        // including ones not listed, shows a toast and leaves the form open for
                        // another attempt.
                        when (response.data.reasonType) {
                            1 -> {
                                ToastUtils.showShort("通过")
                                setRealName(token)
                            }
                            2 -> ToastUtils.showShort("活体检测不通过")
                            4 -> ToastUtils.showShort("云端检测结果请求超时")
                            5 -> ToastUtils.showShort("云端检测图片上传失败,请重试")
                            7 -> ToastUtils.showShort("检测超时或其他异常")
                            10 -> ToastUtils.showShort("疑似攻击，建议拦截")
                            11 -> ToastUtils.showShort("检测对象为未成年人")
                            else -> ToastUtils.showShort("活体检测不通过")
                        }
                    }

                    override fun onFailure(code: String, error: String) {
                        hindLoading()
                        ToastUtils.showShort("" + error)
                    }
                }
            )
    }

    /**
     * Reads the fields at submit time, so edits made after the liveness check are what get sent.
     */
    private fun setRealName(token: String) {
        showLoading()
        // Unlike userCode, these values are sent untrimmed.
        val name = findViewById<EditText>(R.id.etName).text.toString()
        val code = findViewById<EditText>(R.id.etCode).text.toString()
        OkHttpRequestUtil.getInstance()
            .formPost(this, "/member/account/verified",JSON.toJSON(VerifyRealInfoRequest(name,code,token)).toString(),
                object : OkHttpRequestUtil.ICallBack{
                    override fun onResponse(result: String) {
                        hindLoading()
                        ToastUtils.showShort("认证成功")
                        // Closing only on success; a failure keeps the form so the user can retry.
                        finish()
                    }

                    override fun onFailure(code: String, error: String) {
                        hindLoading()
                        ToastUtils.showShort("" + error)
                    }
                })
    }
}
