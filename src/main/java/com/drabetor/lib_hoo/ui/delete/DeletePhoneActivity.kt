/*
 * Verifies the user by SMS before deleting their account. On each resume, sendUser fetches the
 * bound phone and area, stores them in phone and phoneArea and shows them. The code button asks
 * for an SMS to that phone and starts a 60 second countdown. The confirm button is enabled only
 * for a four character code, and it posts phone, code, area and type 6 to the delete endpoint. On
 * success the screen returns RESULT_OK with "delete" set to "ok" and finishes. The requests send
 * whatever phone and phoneArea sendUser last stored.
 */
package com.drabetor.lib_hoo.ui.delete

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.data.request.user.CheckVerifyCodeRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.UserPhoneResponse

class DeletePhoneActivity : BaseActivity() {
    private  var tvPhoneCode:TextView?=null
    private  var tvPhoneArea:TextView?=null
    private  var etPhone:EditText?=null
    private  var phoneArea = "86"
    private  var phone = ""
    /**
     * Seconds left before a new code may be requested; 0 means a request is allowed.
     */
    var codeTime = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_phone)
        etPhone = findViewById(R.id.etPhone)
        val etCode = findViewById<EditText>(R.id.etCode)
        tvPhoneCode = findViewById(R.id.tvPhoneCode)
        tvPhoneArea = findViewById(R.id.tvPhoneArea)
        setRvLoading(findViewById(R.id.rvLoading))
        // The number comes from the server, so touch focus is turned off to keep it from being
        // edited by hand.
        etPhone?.setFocusableInTouchMode(false)
        val butConet = findViewById<Button>(R.id.butConet)
        findViewById<View>(R.id.ivClose).setOnClickListener {
            finish()
        }
        etCode.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun afterTextChanged(p0: Editable?) {
                var code = etCode.text.toString().trim()
                // The button is enabled only when the trimmed code has exactly four characters.
                butConet.isEnabled = code.length == 4
            }

        })

        findViewById<View>(R.id.tvPhoneCode).setOnClickListener {
            // Blocks a new request while a countdown runs, so only one delayed chain is active at
            // a time.
            if (codeTime == 0)
                sendnsm(phone)
        }
        findViewById<View>(R.id.butConet).setOnClickListener {
            var code = etCode.text.toString().trim()
            // Checked again here because the click can still arrive when the button state lags
            // behind the text.
            if (code.length == 4)
                sendPhoneLogin(code)
        }
    }

    override fun onResume() {
        super.onResume()
        sendUser()
    }

    /**
     * Starting from 60, the label shows 60 down to 1 once a second. After "1 s" the count is
     * already 0, so a new request is accepted during that last second, and the next tick restores
     * the idle label.
     */
    private fun showTime() {
        if (tvPhoneCode != null) {
            if (codeTime == 0) {
                tvPhoneCode!!.text = "获取验证码"
            } else {
                tvPhoneCode!!.text = "$codeTime s"
                codeTime--
                tvPhoneCode!!.postDelayed({
                    showTime()
                }, 1000)
            }

        }
    }
    private fun sendnsm(phone: String)  {
        showLoading()
        // Requests the SMS for the stored phone and area with type "6", the same type number the
        // delete request sends.
        OkHttpRequestUtil.getInstance().formPostSMS(this,phone,phoneArea, "6", object: OkHttpRequestUtil.ICallBack{
            override fun onResponse(result: String) {
                hindLoading()
                ToastUtils.showShort("发送成功")
                codeTime = 60
                showTime()
            }
            override fun onFailure(code: String, error: String) {
                hindLoading()
                ToastUtils.showShort("${error}")
            }
        })
    }

    private  fun sendPhoneLogin(verifyCode:String){
        showLoading()
        OkHttpRequestUtil.getInstance().formPost(this, "/member/account/delAccountNumber", JSON.toJSON(
            CheckVerifyCodeRequest(phone,verifyCode,phoneArea,6)
        ).toString(),object : OkHttpRequestUtil.ICallBack{
            // The loading view is not hidden here because the screen finishes right away.
            override fun onResponse(result: String) {
                setResult(RESULT_OK,Intent().putExtra("delete","ok"))
                finish()
            }

            override fun onFailure(code: String, error: String) {
                hindLoading()
                ToastUtils.showShort("${error}")
            }

        })

    }


    /**
     * Runs from onResume, so the phone and area are fetched again each time the screen comes back
     * to the front.
     */
    private fun sendUser() {
        showLoading()
        OkHttpRequestUtil.getInstance().formPost(this, "/member/account/associateThirdBind", JSON.toJSON(
            ""
        ).toString(),object : OkHttpRequestUtil.ICallBack{
            override fun onResponse(result: String) {
                val response = JSON.parseObject(result, UserPhoneResponse::class.java)
                phoneArea =response.data.phoneArea
                phone =response.data.phone
                tvPhoneArea?.text= "+$phoneArea"
                etPhone?.setText(phone)
                hindLoading()
            }
            override fun onFailure(code: String, error: String) {
                // Without the bound phone the screen cannot continue, so a failed lookup closes
                // it.
                ToastUtils.showShort("${error}")
                finish()
            }

        })

    }
}
