/*
 * Drives a login screen that signs in either with a phone number plus SMS code or through
 * WeChat/QQ authorization via UMShareAPI, and then hands control to Unity. Phone input, the
 * agreement checkbox and the area picker all recompute the same gating state: the code button's
 * color, whether the login button is enabled, and whether the invitation field is visible. An SMS
 * request starts a 60-second countdown, and its reply decides whether this phone and area get an
 * invitation field. Phone login and third-party login both end in login(), which saves the user,
 * sends Unity a scene name and closes the screen. On first launch a policy overlay covers the
 * screen until the user agrees, and that choice is kept in SPUtils.
 */
package com.drabetor.lib_hoo.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.HooMsgPopup
import com.drabetor.lib_hoo.core.data.request.user.UserLoginRequest
import com.drabetor.lib_hoo.core.data.request.user.UserThirdPartyRequest
import com.drabetor.lib_hoo.core.ext.AppRules
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.LoginMsgResponse
import com.drabetor.lib_hoo.core.onhttp.data.response.PhoneLoginResponse
import com.drabetor.lib_hoo.share.ShareUtils
import com.drabetor.lib_hoo.ui.area.PhoneAreaActivity
import com.drabetor.lib_hoo.ui.unity.UnityData
import com.drabetor.lib_hoo.ui.unity.callUnity
import com.drabetor.lib_hoo.ui.web.RichTextActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Most state lives in fields shared by the listeners set up in onCreate, so each listener sees
 * edits made by the others.
 */
class LoginActivity : BaseActivity() {

    /**
     * Seconds left before another SMS may be sent; nonzero blocks the send at the code-button
     * check, sendnsm sets it to 60 on success and showTime counts it down.
     */
    var codeTime = 0 //验证码倒计时
    /**
     * One timestamp shared by every guarded click handler, so a tap on any view is dropped if any
     * other guarded view accepted a tap within the last 700 or 1000 ms.
     */
    private var douTime = 0L //防抖
    private var tvPhoneArea: TextView? = null //手机区号 默认86
    /**
     * Dialing code stored without "+"; only the value "86" turns on the 11-digit, leading-"1"
     * phone check.
     */
    internal var phoneArea = "86"

    //邀请码相关
    internal var etInvitation: EditText? = null//邀请码显示
    /**
     * Set together with areaInvitation only when an SMS reply returns data true, and cleared to
     * empty on false; the invitation field shows only while the typed phone and current area equal
     * both.
     */
    internal var phoneInvitation = ""//对比邀请码的电话号码
    internal var areaInvitation = ""//对比邀请码的区号

    /**
     * Mirrors the checkbox and is persisted under the SPUtils key "cbAgreement"; every send path
     * (SMS, phone login, third-party) refuses to proceed while it is false.
     */
    internal var cbAgreement = false//是否同意协议

    companion object {
        @JvmStatic
        fun start(context: Context, msg: String = "") {
            val starter = Intent(context, LoginActivity::class.java)
                .putExtra("errMsg", msg)
            context.startActivity(starter)
        }
    }

    /**
     * Serves as both the tap target and the countdown display; its blue or grey color is only a
     * hint, because the click handler repeats the checks.
     */
    internal var tvPhoneCode: TextView?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent))
        setContentView(R.layout.activity_login)

        setRvLoading(findViewById(R.id.rvLoading)) //设置加载显示
        // Posted to the decor view so the popup is built after the window is set up; a missing or
        // empty extra is ignored.
        window.decorView.post { error348(intent.getStringExtra("errMsg")) } //显示传入的错误信息
        val etPhone = findViewById<EditText>(R.id.etPhone)//输入手机号
        val etCode = findViewById<EditText>(R.id.etCode)//验证码
        etInvitation = findViewById(R.id.etInvitation)//邀请码
        tvPhoneCode = findViewById(R.id.tvPhoneCode)//获取验证码

        tvPhoneArea = findViewById(R.id.tvPhoneArea)//手机区号

        val butConet = findViewById<Button>(R.id.butConet)//登陆按钮

        Hoo.saveUserClose()
        etInvitation?.transformationMethod = AppRules.TransInformation()
        findViewById<View>(R.id.ivClose).setOnClickListener {
            // Debounce against the shared douTime; an accepted tap also restarts the window for
            // every other button.
            if (System.currentTimeMillis() - douTime < 700) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            onBackPressed()
        }

        //选择国家区号
        findViewById<View>(R.id.tvPhoneArea).setOnClickListener {
            //防抖
            if (System.currentTimeMillis() - douTime < 700) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            // Request code 99 is the only one onActivityResult reads the "area" extra for.
            startActivityForResult(Intent(this, PhoneAreaActivity::class.java), 99)
        }


        //输入监听
        etPhone.addTextChangedListener(object : TextWatcher {
            // Recomputes three things on every edit: code-button color, invitation visibility and
            // login enablement. Example: area "86" with "13800000000" gives 11 chars starting "1",
            // so blue; "23800000000" gives grey; area "1" with "555123" (6 chars) gives blue with
            // no further check.
            override fun afterTextChanged(s: Editable?) {
                val phone = etPhone.text.trim().toString()
                if (cbAgreement && phone.length > 5) {
                    //11位数，可以发验证码
                    if (phoneArea == "86") { // 中国区号
                        if (phone.length == 11) { //11位数
                            val phone1: String = phone.substring(0, 1)
                            if (phone1 == "1") {
                                tvPhoneCode?.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.blue))
                            } else {
                                tvPhoneCode?.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.grey))
                            }
                        } else {
                            tvPhoneCode?.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.grey))
                        }

                    } else { //国际手机号，不做校验
                        tvPhoneCode?.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.blue))
                    }
                } else {
                    tvPhoneCode?.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.grey))
                }

                // Exact string comparison, so changing one digit hides the field and typing the
                // number back shows it again.
                if (phoneInvitation == phone && areaInvitation == phoneArea) {//当前号码和区号都匹配，显示邀请码
                    etInvitation?.visibility = View.VISIBLE
                } else {
                    etInvitation?.visibility = View.GONE
                }

                val code = etCode.text.trim().toString()
                // The same rule (phone over 5 chars, code exactly 4 chars, agreement checked) is
                // repeated in the code watcher and the checkbox listener; keep all three copies in
                // step.
                butConet.isEnabled = phone.length > 5 && code.length == 4 && cbAgreement
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The code field affects only the login button's enabled state.
        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val phone = etPhone.text.trim().toString()
                val code = etCode.text.trim().toString()
                butConet.isEnabled = phone.length > 5 && code.length == 4 && cbAgreement
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        //获取验证码
        findViewById<View>(R.id.tvPhoneCode).setOnClickListener {
            if (System.currentTimeMillis() - douTime < 700) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            if (!cbAgreement) {
                ToastUtils.showShort("请阅读并同意用户协议及隐私协议")
                return@setOnClickListener
            }
            val phone = etPhone.text.trim().toString()
            if (phone.length < 6) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }
            if (phoneArea == "86") {
                if (phone.length != 11) {
                    ToastUtils.showShort("请输入正确的手机号")
                    return@setOnClickListener
                }
                val phone1: String = phone.substring(0, 1)
                if (phone1 != "1") {
                    ToastUtils.showShort("请输入正确的手机号")
                    return@setOnClickListener
                }
            }
            // While a countdown is running the tap is ignored without a message; the "1" argument
            // is passed through to formPostSMS as the type.
            if (codeTime == 0) {
                sendnsm(phone, "1")
            }
        }

        //登陆按钮
        findViewById<View>(R.id.butConet).setOnClickListener {
            if (System.currentTimeMillis() - douTime < 1000) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            if (!cbAgreement) {
                ToastUtils.showShort("请阅读并同意用户协议及隐私协议")
                return@setOnClickListener
            }
            val phone = etPhone.text.trim().toString()
            val code = etCode.text.trim().toString()
            // Read even when the field is hidden; an empty value makes sendPhoneLogin build the
            // request without an invite code.
            val invitation = etInvitation!!.text.trim().toString()
            if (phone.length > 5 && code.length == 4) {
                sendPhoneLogin(phone, code, invitation)
            }
        }

        //微信登陆
        findViewById<View>(R.id.ivWx).setOnClickListener {
            if (System.currentTimeMillis() - douTime < 1000) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            // Checks that the app is installed before starting the UMShareAPI authorization.
            if (!ShareUtils.isWeixinAvilible(this)) {
                ToastUtils.showShort("微信未安装")
            } else {
                loginByPlatform(1)
            }
        }

        //QQ登陆
        findViewById<View>(R.id.ivQQ).setOnClickListener {
            if (System.currentTimeMillis() - douTime < 1000) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            if (!ShareUtils.isQQAvilible(this)) {
                ToastUtils.showShort("QQ未安装")
            } else {
                loginByPlatform(2)
            }
        }

        //跳转用户协议
        findViewById<View>(R.id.tvAgreementUser).setOnClickListener {
            if (System.currentTimeMillis() - douTime < 700) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            // Value 7 is used for the user agreement and 6 for privacy; buildPolicySpannableString
            // uses the same mapping.
            RichTextActivity.start(this, 7)
        }
        //跳转隐私政策
        findViewById<View>(R.id.tvAgreementPrivacy).setOnClickListener {
            if (System.currentTimeMillis() - douTime < 700) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            RichTextActivity.start(this, 6)
        }

        //是否同意用户协议及隐私政策
        cbAgreement = SPUtils.getInstance().getBoolean("cbAgreement", false)
        findViewById<CheckBox>(R.id.cbAgreement).isChecked = cbAgreement
        findViewById<CheckBox>(R.id.cbAgreement).setOnCheckedChangeListener { buttonView, isChecked ->
            cbAgreement = isChecked
            val phone = etPhone.text.trim().toString()
            val code = etCode.text.trim().toString()
            butConet.isEnabled = phone.length > 5 && code.length == 4 && cbAgreement

            // Copy of the watcher's color rule, needed because checking the box can make an
            // already typed number eligible.
            if (cbAgreement && phone.length > 5) {
                if (phoneArea == "86") { // 中国区号
                    if (phone.length == 11) { //11位数
                        val phone1: String = phone.substring(0, 1)
                        if (phone1 == "1") {
                            tvPhoneCode?.setTextColor(ContextCompat.getColor(this, R.color.blue))
                        } else {
                            tvPhoneCode?.setTextColor(ContextCompat.getColor(this, R.color.grey))
                        }
                    } else {
                        tvPhoneCode?.setTextColor(ContextCompat.getColor(this, R.color.grey))
                    }
                } else { //国际手机号，不做校验
                    tvPhoneCode?.setTextColor(ContextCompat.getColor(this, R.color.blue))
                }
            } else {
                tvPhoneCode?.setTextColor(ContextCompat.getColor(this, R.color.grey))
            }

            SPUtils.getInstance().put("cbAgreement", cbAgreement)
        }

        // Called last, so the overlay logic runs after all normal listeners are in place.
        startApp()

    }


    /**
     * The "startApp" flag defaults to true, so the overlay appears on every launch until Agree
     * stores false and calls Hoo.initSdk(); Refuse goes through onBackPressed and closes the app.
     * When the flag is false, the method returns before wiring the buttons or building the text.
     */
    private fun startApp() {
        if (SPUtils.getInstance().getBoolean("startApp", true)) {
            findViewById<View>(R.id.llPolicy).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.llPolicy).visibility = View.GONE
            return
        }
        findViewById<View>(R.id.butRefuse).setOnClickListener {
            onBackPressed()
        }
        findViewById<View>(R.id.butAgree).setOnClickListener {
            findViewById<View>(R.id.llPolicy).visibility = View.GONE
            SPUtils.getInstance().put("startApp", false)
            Hoo.initSdk()
        }

        val mTvPolicy: TextView = findViewById(R.id.tvPolicy)
        // TextUtils.concat keeps the spans of the clickable pieces, so each bracketed title stays
        // tappable inside the plain text.
        mTvPolicy.text = TextUtils.concat(
            "3、请您阅读完整版",
            buildPolicySpannableString("《用户协议》"),
            "和",
            buildPolicySpannableString("《隐私条款》"),
            "选择【同意】表示已阅读、理解并接受",
            buildPolicySpannableString("《用户协议》"),
            "和",
            buildPolicySpannableString("《隐私条款》"),
            "，选择【拒绝】表示不同意。"
        )

        // ClickableSpan receives taps only with a link movement method; the transparent highlight
        // hides the press background.
        mTvPolicy.movementMethod = LinkMovementMethod.getInstance()
        mTvPolicy.highlightColor = ColorUtils.getColor(android.R.color.transparent)
        val mHooCompanyString = getString(R.string.company_sz)
        findViewById<TextView>(R.id.tvWelcomeTip).text = getString(R.string.welcome_tip, mHooCompanyString)
    }

    /**
     * Covers the whole label with one span. The target is chosen by exact text: only "《隐私条款》"
     * opens page 6, and any other label opens 7.
     */
    private fun buildPolicySpannableString(text: String): SpannableString {
        val mSpannableString = SpannableString(text)
        val mClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // Drawn in this fixed color with no underline, regardless of the TextView's own
                // text color.
                ds.color = Color.parseColor("#0EFFF1")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                if (text == "《隐私条款》") {
                    RichTextActivity.start(this@LoginActivity, 6)
                } else {
                    RichTextActivity.start(this@LoginActivity, 7)
                }
            }
        }
        mSpannableString.setSpan(mClickableSpan, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return mSpannableString
    }

    /**
     * Removes every span from the policy text and clears it before detaching; the click spans'
     * onClick bodies refer to this activity.
     */
    override fun onDetachedFromWindow() {
        val mTvPolicy: TextView = findViewById(R.id.tvPolicy)
        if (mTvPolicy.text is Spannable) {
            val mSpannable = mTvPolicy.text as Spannable
            val mSpans = mSpannable.getSpans(0, mSpannable.length, Any::class.java)
            for (span in mSpans) {
                mSpannable.removeSpan(span)
            }
        }
        mTvPolicy.text = ""
        super.onDetachedFromWindow()
    }

    /**
     * Sends "CloseApp" with an empty payload to Unity and finishes every activity; both the close
     * icon and Refuse come through here.
     */
    override fun onBackPressed() {
        callUnity(
            Hoo.unityNative, "CloseApp", ""
        )
        ActivityUtils.finishAllActivities()

        super.onBackPressed()
    }

    /**
     * ShareUtils sees every result before the request-code filter; only RESULT_OK with code 99 and
     * a non-null "area" changes the area.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareUtils.onActivityResult(this, requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                99 -> {
                    if (data != null) {
                        val area: String? = data.getStringExtra("area")
                        if (area != null) {
                            phoneArea = area
                            // The label adds "+", but phoneArea keeps the bare digits used in
                            // comparisons and requests.
                            tvPhoneArea?.text = "+$phoneArea"
                            val phone = findViewById<EditText>(R.id.etPhone).text.trim().toString()
                            // The area is part of the invitation match, so changing it can show or
                            // hide the field even when the number is unchanged.
                            if (phoneInvitation == phone && areaInvitation == phoneArea) {//当前号码和区号都匹配，显示邀请码
                                etInvitation?.visibility = View.VISIBLE
                            } else {
                                etInvitation?.visibility = View.GONE
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Shows the current value, then decrements it and reposts itself every second. Example:
     * starting at 60 it shows "60 s" … "1 s", and the next tick finds 0 and restores "获取验证码",
     * about 60 seconds after the start.
     */
    private fun showTime() {
        tvPhoneCode?.apply {
            if (codeTime != 0) {
                text = "$codeTime s"

                codeTime--
                postDelayed({
                    showTime()
                }, 1000)
            } else {
                text = "获取验证码"
            }

        }

    }

    //获取验证码
    private fun sendnsm(phone: String, type: String) {
        showLoading()
        OkHttpRequestUtil.getInstance()
            .formPostSMS(
                this, phone, phoneArea, type, object : OkHttpRequestUtil.ICallBack {

                    override fun onResponse(result: String?) {
                        hindLoading()

                        ToastUtils.showShort("发送成功")
                        codeTime = 60
                        showTime()

                        val data = JSON.parseObject(result, LoginMsgResponse::class.java).data
                        if (data) {
                            phoneInvitation = phone
                            areaInvitation = phoneArea
                            etInvitation?.visibility = View.VISIBLE
                        } else {
                            phoneInvitation = ""
                            areaInvitation = ""
                            etInvitation?.visibility = View.GONE
                        }
                    }

                    override fun onFailure(code: String?, error: String?) {
                        hindLoading()
                        ToastUtils.showShort("$error")

                    }
                })
    }

    //手机登陆
    private fun sendPhoneLogin(phone: String, verifyCode: String, inviteCode: String?) {
        showLoading()
        OkHttpRequestUtil.getInstance()
            .formPost(
                this, "/member/account/loginForToken",
                //参数 json set
                JSON.toJSON(
                    if (inviteCode?.length == 0) UserLoginRequest(
                            phone, phoneArea = phoneArea, verifyCode = verifyCode
                        ) else
                        UserLoginRequest(
                                phone, phoneArea = phoneArea, verifyCode = verifyCode, inviteCode = inviteCode
                            )
                )
                    .toString(), object : OkHttpRequestUtil.ICallBack {

                    override fun onResponse(result: String?) {
                        // Loading stays visible here because login() hides it.
                        login(result!!)
                    }

                    override fun onFailure(code: String?, error: String?) {
                        hindLoading()
                        // Both "348" and "340" show their message in the timed popup; any other
                        // code becomes a toast.
                        if (code == "348"){
                            error348(error)
                        }else if (code == "340"){
                            error348(error)
                        }else{
                            ToastUtils.showShort("$error")
                        }
                    }
                })
    }

    //第三方登陆
    private fun sendPhonePlatform(accessToken: String, nickname: String, openType: Int, openid: String) {
        showLoading()
        OkHttpRequestUtil.getInstance()
            .formPost(
                this, "/member/account/openLogin",
                JSON.toJSON(
                    UserThirdPartyRequest(
                        accessToken,
                        nickname, openType, openid
                    )
                ).toString(), object : OkHttpRequestUtil.ICallBack {

                    override fun onResponse(result: String?) {
                        login(result!!)
                    }

                    override fun onFailure(code: String?, error: String) {
                        hindLoading()
                        //需要绑定手机
                        if (code == "310") {
                            BindPhoneActivity.start(this@LoginActivity, accessToken, nickname, openType, openid)
                        }else if (code == "348"){
                            error348(error)
                        }else if (code == "340"){
                            error348(error)
                        } else {
                            ToastUtils.showShort("$error")
                        }
                    }
                })
    }

    //错误码348/340弹窗提示
    private fun error348(msg: String?){
        if (msg.isNullOrEmpty()){
            return
        }
        HooMsgPopup().popWindowTime(msg,5,object :HooMsgPopup.OnHooMsgListener{
            override fun onCancel() {
            }

            override fun onConfirm() {
            }

        })
    }

    /**
     * Saves the parsed response through Hoo.saveUser. A new user sends Unity "userMod", anyone
     * else "main", wrapped as UnityData JSON for "LoadScene". Only this screen is finished, unlike
     * onBackPressed, which finishes all activities.
     */
    private fun login(result: String) {
        hindLoading()
        val data = JSON.parseObject(result, PhoneLoginResponse::class.java)
        Hoo.saveUser(data)

        val type = if (data.data.userLoginInfo.newUser) {//是不是新用户
            "userMod"
        } else {
            "main"
        }

        callUnity(Hoo.unityNative, "LoadScene",
            JSON.toJSON( UnityData(type) ).toString())
        finish()
    }

    /**
     * Checks the agreement here because the WeChat and QQ click handlers only check installation;
     * type 1 selects WEIXIN and any other value QQ.
     */
    private fun loginByPlatform(type: Int) {
        if (!cbAgreement) {
            ToastUtils.showShort("请阅读并同意用户协议及隐私协议")
            return
        }

        var platform = SHARE_MEDIA.QQ
        if (type == 1) { //微信登陆
            platform = SHARE_MEDIA.WEIXIN
        }

        //调用umeng
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener)

    }

    /**
     * Created with the activity. onStart shows loading, and every other callback hides it,
     * whatever the outcome.
     */
    private val authListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            showLoading()

        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {

            LogUtils.d("第三方平台信息：$data")
            hindLoading()
            // Reverses loginByPlatform's mapping by enum name: WEIXIN becomes 1 and anything else
            // 2, the openType sent to the server.
            val type = if (platform.name == "WEIXIN") {
                1
            } else { //QQ登陆
                2
            }
            // Missing keys become empty strings and are still sent to sendPhonePlatform.
            val token = data["accessToken"] ?: ""
            val openid = data["openid"] ?: ""
            val nick = data["name"] ?:""

            sendPhonePlatform(token, nick, type, openid)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            hindLoading()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hindLoading()
        }

    }

    /**
     * Clears a loading view left on by a pending request or authorization when another screen
     * comes to the front.
     */
    override fun onPause() {
        super.onPause()
        hindLoading()
    }

}
