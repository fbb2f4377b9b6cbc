/*
 * Binds a phone number to a third-party login. The caller passes the third-party token, nickname,
 * open type and openid as extras; the user picks an area code, requests an SMS code and submits
 * it. Text watchers recolor the code button and enable the submit button, and sendnsm starts a
 * 60-second countdown and decides whether the invitation field shows. sendPhoneLogin posts
 * everything to the bind endpoint, and login saves the user, tells Unity which scene to load, and
 * closes this screen and LoginActivity. The phone/area pair recorded from the SMS reply controls
 * the invitation field whenever either value changes.
 */
package com.drabetor.lib_hoo.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.data.request.user.UserLoginByThirdPartyWithBindPhoneRequest
import com.drabetor.lib_hoo.core.ext.AppRules
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.LoginMsgResponse
import com.drabetor.lib_hoo.core.onhttp.data.response.PhoneLoginResponse
import com.drabetor.lib_hoo.ui.area.PhoneAreaActivity
import com.drabetor.lib_hoo.ui.unity.UnityData
import com.drabetor.lib_hoo.ui.unity.callUnity
import com.umeng.analytics.MobclickAgent

class BindPhoneActivity : BaseActivity() {

    companion object {
        @JvmStatic fun start(context: Context, accessToken:String, nickname:String, openType:Int, openid:String) {
            context.startActivity(Intent(context, BindPhoneActivity::class.java)
                .putExtra("accessToken", accessToken)
                .putExtra("nickname", nickname)
                .putExtra("openType", openType)
                .putExtra("openid", openid))
        }
    }

    /**
     * Seconds left on the SMS cooldown. Zero means a new code may be requested, and showTime
     * counts it down once per second.
     */
    private var codeTime = 0
    /**
     * Area code without the plus sign. The value "86" switches on the 11-digit, leading-1 check in
     * both the phone watcher and the code button.
     */
    var phoneArea = "86"
    var tvPhoneCode: TextView? = null
    private var tvPhoneArea: TextView? = null
    var etInvitation: EditText? = null
    /**
     * Together with areaInvitation, holds the phone and area for which the last SMS reply returned
     * true. The invitation field is visible only while the current input matches both; empty
     * strings mean no such reply.
     */
    var phoneInvitation = ""
    var areaInvitation = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_bind)

        val etPhone = findViewById<EditText>(R.id.etPhone)
        val etCode = findViewById<EditText>(R.id.etCode)
        etInvitation = findViewById<EditText>(R.id.etInvitation)
        tvPhoneCode = findViewById<TextView>(R.id.tvPhoneCode)
        tvPhoneArea = findViewById<TextView>(R.id.tvPhoneArea)
        val butConet = findViewById<Button>(R.id.butConet)
        etInvitation?.transformationMethod = AppRules.TransInformation()

        findViewById<View>(R.id.ivClose).setOnClickListener {
            finish()
        }
        setRvLoading(findViewById(R.id.rvLoading))

        findViewById<View>(R.id.tvPhoneArea).setOnClickListener {
            val intent = Intent(this, PhoneAreaActivity::class.java)
            // Request code 99 is matched in onActivityResult to read the chosen area.
            startActivityForResult(intent, 99)
        }

        etPhone.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val phone = etPhone.text.trim().toString()
                // Blue marks the code button as usable. For area 86 that needs an 11-digit number
                // starting with 1, e.g. "13800000000"; for other areas any number over 5
                // characters qualifies, and 5 or fewer stays grey. The colour is only a hint,
                // because the click handler rechecks the number.
                if (phone.length > 5) {
                    if (phoneArea == "86") {
                        if (phone.length == 11 && phone.substring(0, 1) == "1") {
                            tvPhoneCode?.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.blue))
                        } else {
                            tvPhoneCode?.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.grey))
                        }
                    } else {
                        tvPhoneCode?.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.blue))
                    }
                } else {
                    tvPhoneCode?.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.grey))
                }
                // Rechecked on each edit, so changing the number away from the one the server
                // flagged hides the invitation field again.
                if (phoneInvitation == phone && areaInvitation == phoneArea) {
                    etInvitation?.visibility = View.VISIBLE
                } else {
                    etInvitation?.visibility = View.GONE
                }
            }
        })
        etCode.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val phone = etPhone.text.trim().toString()
                val code = etCode.text.trim().toString()
                // Submitting needs more than 3 phone characters and exactly 4 code characters.
                // Only edits to the code field re-evaluate this, and the click handler repeats the
                // same check.
                butConet.isEnabled = phone.length > 3 && code.length == 4
            }
        })

        findViewById<View>(R.id.tvPhoneCode).setOnClickListener {
            val phone = etPhone.text.trim().toString()
            if (phoneArea == "86") {
                // For area 86 an invalid number is rejected with a toast before any request; other
                // areas skip this check.
                if (phone.length != 11 || phone.substring(0, 1) != "1") {
                    ToastUtils.showShort("请输入正确的手机号")
                    return@setOnClickListener
                }
            }
            // The request goes out only for numbers longer than 5 characters and only when no
            // countdown is running, so taps during the 60 seconds do nothing.
            if (phone.length > 5 && codeTime == 0) {
                this@BindPhoneActivity.sendnsm(phone, "3")
            }
        }
        findViewById<View>(R.id.butConet).setOnClickListener {
            val phone = etPhone.text.trim().toString()
            val code = etCode.text.trim().toString()
            // An empty invitation text makes sendPhoneLogin build the request without an invite
            // code.
            val invitation = etInvitation!!.text.trim().toString()
            if (phone.length > 3 && code.length == 4) {
                sendPhoneLogin(phone, code, invitation)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the area picker under request code 99 changes the area; a missing
        // "area" extra leaves it as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 99) {
            data?.let {
                it.getStringExtra("area")?.let { area ->
                    this@BindPhoneActivity.phoneArea = area
                    tvPhoneArea?.text = "+${this@BindPhoneActivity.phoneArea}"
                    val phone = findViewById<EditText>(R.id.etPhone).text.trim().toString()
                    // Same gate as in the phone watcher, since a change of area alone can break
                    // the match with the recorded pair.
                    if (phoneInvitation == phone && areaInvitation == phoneArea) {
                        etInvitation?.visibility = View.VISIBLE
                    } else {
                        etInvitation?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Shows the remaining seconds and reposts itself every 1000 ms, decrementing codeTime, until
     * it reaches 0 and the prompt text returns. For example, codeTime = 60 shows "60 s", "59 s" …
     * "1 s", and the prompt comes back on the 61st call, 60 seconds later.
     */
    private fun showTime() {
        tvPhoneCode?.let {
            if (codeTime == 0) {
                it.text = "获取验证码"
            } else {
                it.text = "$codeTime s"
                codeTime--
                it.postDelayed({ this.showTime() }, 1000)
            }
        }
    }

    /**
     * Posts the phone, the current area and the type to the SMS endpoint while loading is shown.
     * On success it hides loading, toasts, starts the countdown and reads the data flag of
     * LoginMsgResponse. True records this phone/area as the invitation pair and shows the field;
     * false clears the pair and hides it. On failure it hides loading and toasts the error text.
     */
    private fun sendnsm(phone: String, type: String) {
        showLoading()
        OkHttpRequestUtil.getInstance().formPostSMS(this, phone, this@BindPhoneActivity.phoneArea, type, object : OkHttpRequestUtil.ICallBack {
            override fun onResponse(result: String) {
                hindLoading()
                ToastUtils.showShort("发送成功")
                codeTime = 60
                showTime()
                val data = JSON.parseObject(result, LoginMsgResponse::class.java).data
                if (data) {
                    this@BindPhoneActivity.phoneInvitation = phone
                    this@BindPhoneActivity.areaInvitation = phoneArea
                    etInvitation?.visibility = View.VISIBLE
                } else {
                    this@BindPhoneActivity.phoneInvitation = ""
                    this@BindPhoneActivity.areaInvitation = ""
                    etInvitation?.visibility = View.GONE
                }
            }
            override fun onFailure(code: String?, error: String?) {
                hindLoading()
                ToastUtils.showShort("$error")
            }
        })
    }

    private fun sendPhoneLogin(phone: String, verifyCode:String, inviteCode: String) {
        showLoading()
        // Missing extras fall back to empty strings and openType 1, so the request is still built.
        val accessToken = intent.getStringExtra("accessToken") ?: ""
        val nickname = intent.getStringExtra("nickname") ?: ""
        val openid = intent.getStringExtra("openid") ?: ""
        val openType = intent.getIntExtra("openType", 1)
        // The two constructor calls differ only in inviteCode; an empty code uses the form without
        // it.
        OkHttpRequestUtil.getInstance().formPost(this@BindPhoneActivity,"/member/account/bindAccount", JSON.toJSON(
            if (inviteCode.isEmpty())
                UserLoginByThirdPartyWithBindPhoneRequest(accessToken, nickname, openType, phoneArea, openid, phone, verifyCode)
            else
                UserLoginByThirdPartyWithBindPhoneRequest(accessToken, nickname, openType, phoneArea, openid, phone, verifyCode, inviteCode)
        ).toString(), object : OkHttpRequestUtil.ICallBack {
            // Loading is hidden inside login rather than here.
            override fun onResponse(result: String?) {
                login(result!!)
            }
            override fun onFailure(code: String?, error: String?) {
                hindLoading()
                ToastUtils.showShort("$error")
            }
        })
    }

    /**
     * Parses the reply as PhoneLoginResponse and stores it through Hoo.saveUser. It then sends
     * LoadScene to Unity with "userMod" for a new user and "main" otherwise, and finishes both
     * LoginActivity and this activity.
     */
    private fun login(result: String) {
        hindLoading()
        val response = JSON.parseObject(result,PhoneLoginResponse::class.java)
        Hoo.saveUser(response)
        val goUnity = if (response.data.userLoginInfo.newUser) "userMod" else "main"
        callUnity(Hoo.unityNative,"LoadScene", JSON.toJSON(UnityData(goUnity)).toString() )

        ActivityUtils.finishActivity(LoginActivity::class.java)
        finish()
    }

    override fun onDestroy() {
        // Cancels requests that were tagged with this activity when they were posted, before the
        // activity is torn down.
        OkHttpRequestUtil.getInstance().cancelTag(this@BindPhoneActivity)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Umeng page tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
