/*
 * Confirms the user can receive codes on the current phone number before opening the screen that
 * binds a new one. The caller passes the number and area as the "phone" and "phoneArea" extras
 * through start, and the number is shown masked. An SMS code of type "5" is sent to it, with a
 * 60-second countdown in codeTime blocking repeat requests. The entered code goes to the
 * verification endpoint, and only success opens PhoneBindActivity and closes this screen.
 */
package com.drabetor.lib_hoo.ui.account

import android.content.Context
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

class PhoneUnBindActivity : BaseActivity() {

    private var codeTime:Int = 0
    private var tvPhoneCode:TextView?=null
    private var phone:String = "86"
    private var phoneArea:String = "86"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unbind)
        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }
        rvLoading = findViewById(R.id.rvLoading)
        // Missing extras fall back to empty strings, which are then shown and sent unchanged.
        phoneArea = intent.getStringExtra("phoneArea")?:""
        phone = intent.getStringExtra("phone")?:""
        val phoneText = findViewById<TextView>(R.id.tvPhone)
        // Only an 11-character number whose first character is "1" is masked, keeping the first 3
        // and last 4 characters, so "13812345678" becomes "138****5678".
        phoneText.text = if (phone.length == 11) {
            val two = phone.substring(0, 1)
            if (two == "1") {
                val head = phone.substring(0, 3)
                val footer = phone.substring(7)
                "$head****$footer"
            } else {
                phone
            }
        } else {
            phone
        }

        tvPhoneCode = findViewById(R.id.tvPhoneCode)
        val etCode:EditText = findViewById(R.id.etCode)
        val butConet: Button = findViewById(R.id.butConet)
        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The confirm button is enabled only while the trimmed code is exactly 4 characters.
            // This is the only length check before verificationCode runs.
            override fun afterTextChanged(editable: Editable?) {
                val code = etCode.text.trim().toString()
                butConet.isEnabled =  code.length == 4
            }


        })
        // The number comes from the caller and is not checked here; only a running countdown
        // blocks a new request.
        tvPhoneCode?.setOnClickListener {
            if (codeTime == 0) {
                sendnsm()
            }

        }
        findViewById<View>(R.id.butConet).setOnClickListener {
            verificationCode(etCode.text.trim().toString())
        }
    }


    private fun sendnsm() {
        showLoading()
        OkHttpRequestUtil.getInstance().formPostSMS(
            this,
            phone,
            phoneArea,
            "5",
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String?) {
                    hindLoading()
                    ToastUtils.showShort("发送成功")
                    codeTime = 60
                    showTime()
                }

                override fun onFailure(code: String?, error: String?) {
                    hindLoading()
                    ToastUtils.showShort(error + "")
                }

            })
    }

    /**
     * Shows codeTime, decrements it and reschedules itself every 1000 ms until the count reaches
     * 0, then restores the idle text.
     */
    private fun showTime() {
        tvPhoneCode?.apply {
            if (codeTime == 0) {
                text = "获取验证码"
            } else {
                text = "$codeTime s"
                codeTime--
                postDelayed(this@PhoneUnBindActivity::showTime, 1000)

            }
        }
    }

    /**
     * Sends type 5, the same type used when requesting the code, along with the number, code and
     * area.
     */
    private fun verificationCode(code: String) {
        showLoading()

        OkHttpRequestUtil.getInstance().formPost(
            this,
            "/member/sms/verificationCode",
            JSON.toJSON(CheckVerifyCodeRequest(phone, code,phoneArea, 5)).toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String?) {
                    hindLoading()
                    PhoneBindActivity.start(this@PhoneUnBindActivity)
                    finish()
                }

                override fun onFailure(code: String?, error: String?) {
                    hindLoading()
                    ToastUtils.showShort(error + "")
                }

            })
    }


    companion object {
        @JvmStatic
        fun start(context: Context,phoneArea:String,phone:String) {
            val starter = Intent(context, PhoneUnBindActivity::class.java)
                .putExtra("phoneArea",phoneArea)
                .putExtra("phone",phone)
            context.startActivity(starter)
        }
    }

    override fun onDestroy() {
        // Passes this activity to cancelTag before teardown. It is the same object given as the
        // first argument of each request here.
        OkHttpRequestUtil.getInstance().cancelTag(this)
        super.onDestroy()
    }
}
