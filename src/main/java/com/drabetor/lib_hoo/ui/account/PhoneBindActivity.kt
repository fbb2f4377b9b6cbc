/*
 * Lets the user bind a new phone number by picking an area code from PhoneAreaActivity, typing a
 * number and a four-character SMS code, then confirming. Text watchers on both fields recolor the
 * code-request label and enable the confirm button, but taps check the input again before any
 * network call. A code request posts type "5" through OkHttpRequestUtil and, on success, starts a
 * 60-second countdown held in codeTime that blocks further requests. Confirming posts a
 * BindPhoneRequest built from the number, the current phoneArea and the code, then finishes the
 * activity on success.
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

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.data.request.user.BindPhoneRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.ui.area.PhoneAreaActivity

class PhoneBindActivity : BaseActivity() {

    /**
     * Seconds left before another SMS code may be requested; 0 means a request is allowed and the
     * label shows its idle text.
     */
    private var codeTime:Int = 0
    private var tvPhoneArea:TextView?=null
    var tvPhoneCode:TextView?=null
    /**
     * Area code without the plus sign. The value "86" turns on the stricter 11-digit check, and
     * only a result from the area picker replaces it.
     */
    var phoneArea:String = "86"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        val etPhone:EditText = findViewById(R.id.etPhone)
        val etCode:EditText = findViewById(R.id.etCode)
        tvPhoneCode = findViewById(R.id.tvPhoneCode)
        tvPhoneArea = findViewById(R.id.tvPhoneArea)
        val butConet: Button = findViewById(R.id.butConet)
        rvLoading = findViewById(R.id.rvLoading)
        findViewById<View>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // Request code 99 is the one onActivityResult matches to read the chosen area.
        findViewById<View>(R.id.tvPhoneArea).setOnClickListener {
            this.startActivityForResult(
                Intent(
                    this@PhoneBindActivity, PhoneAreaActivity::class.java
                ), 99
            )
        }

        etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Recomputes the label color and the button state on each edit of the phone field.
            // With area "86", "13800000000" (11 characters, first "1") turns the label blue, while
            // "23800000000" or a 10-digit number turns it grey. With any other area, a number
            // longer than 5 characters turns it blue.
            override fun afterTextChanged(editable: Editable?) {
                val phone = etPhone.text.trim().toString()
                val code = etCode.text.trim().toString()
                if (phone.length > 5) {
                    if (phoneArea == "86") {
                        if (phone.length == 11) {
                            val one = phone.substring(0, 1)
                            if (one == "1") {
                                tvPhoneCode?.setTextColor(
                                    ContextCompat.getColor(
                                        this@PhoneBindActivity,
                                        R.color.blue
                                    )
                                )
                                // The early return skips the grey recolor below, so the button
                                // rule is repeated here.
                                butConet.isEnabled = phone.length > 5 && code.length == 4
                                return
                            }
                        }
                        tvPhoneCode?.setTextColor(
                            ContextCompat.getColor(
                                this@PhoneBindActivity,
                                R.color.grey
                            )
                        )
                    } else {
                        tvPhoneCode?.setTextColor(
                            ContextCompat.getColor(
                                this@PhoneBindActivity,
                                R.color.blue
                            )
                        )
                    }
                } else {
                    tvPhoneCode?.setTextColor(
                        ContextCompat.getColor(
                            this@PhoneBindActivity,
                            R.color.grey
                        )
                    )
                }

                butConet.isEnabled = phone.length > 5 && code.length == 4

            }


        })

        etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Uses the same button rule as the phone watcher, so finishing the code alone can
            // enable confirm; the label color is left as it is.
            override fun afterTextChanged(editable: Editable?) {
                val phone = etPhone.text.trim().toString()
                val code = etCode.text.trim().toString()
                butConet.isEnabled = phone.length > 5 && code.length == 4
            }


        })

        // The label color is only a hint and the label stays clickable, so the checks run again
        // here. For area "86", a wrong length or first digit shows a toast and stops.
        findViewById<View>(R.id.tvPhoneCode).setOnClickListener {
            val phone = etPhone.text.trim().toString()
            if (phoneArea == "86") {
                if (phone.length != 11) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return@setOnClickListener
                }
                val one = phone.substring(0, 1)
                if (one != "1") {
                    ToastUtils.showShort("请输入正确的手机号")
                    return@setOnClickListener
                }
            }

            // Other areas need only more than 5 characters, and taps are ignored while the
            // countdown is running.
            if (phone.length > 5) {
                if (codeTime == 0) {
                    sendnsm(phone, "5")
                }
            }

        }
        findViewById<View>(R.id.butConet).setOnClickListener {
            val phone = etPhone.text.trim().toString()
            val code = etCode.text.trim().toString()
            if (phone.length > 5 && code.length == 4) {
                sendPhoneLogin(phone, code)
            }

        }
    }

    /**
     * Only an OK result for request 99 with a non-null "area" extra changes phoneArea; the label
     * shows it with a plus, so "1" becomes "+1".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 99 && data != null) {
                val area = data.getStringExtra("area")
                area?.let {
                    phoneArea = it
                    tvPhoneArea?.apply {
                        text = "+${phoneArea}"
                    }
                }

            }
        }
    }

    /**
     * Each tick shows the remaining seconds, decrements codeTime and schedules itself 1000 ms
     * later on the label. From 60 it shows "60 s" down to "1 s", and the next call finds 0,
     * restores the idle text and reopens code requests.
     */
    private fun showTime() {
        tvPhoneCode?.apply {
            if (codeTime == 0) {
                text = "获取验证码"
            } else {
                text = "${codeTime} s"
                codeTime--
                postDelayed(this@PhoneBindActivity::showTime, 1000)
            }
        }
    }


    private fun sendnsm(phone: String, type: String) {
        showLoading()
        // Sends the number with the current phoneArea and the given type; the only caller passes
        // "5".
        OkHttpRequestUtil.getInstance().formPostSMS(
            this,
            phone,
            phoneArea,
            type,
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String?) {
                    hindLoading()
                    ToastUtils.showShort("发送成功")
                    codeTime = 60
                    showTime()

                }

                override fun onFailure(code: String?, error: String?) {
                    hindLoading()
                    // error + "" turns a null error into the text "null" rather than passing null
                    // to the toast.
                    ToastUtils.showShort(error + "")
                }

            })
    }


    /**
     * Posts the JSON form of BindPhoneRequest. Success shows a toast and closes the screen, and
     * failure hides the loading view and shows the error text.
     */
    private fun sendPhoneLogin(phone: String, verifyCode: String) {
        showLoading()
        OkHttpRequestUtil.getInstance().formPost(this,
            "/member/account/changePhone",
            JSON.toJSON(BindPhoneRequest(phone, phoneArea, verifyCode)).toString(),
            object : OkHttpRequestUtil.ICallBack {
                override fun onResponse(result: String?) {
                    ToastUtils.showShort("绑定成功")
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
        fun start(context: Context) {
            val starter = Intent(context, PhoneBindActivity::class.java)
            context.startActivity(starter)
        }
    }
}
