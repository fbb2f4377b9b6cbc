/*
 * Shows the member's linked phone and WeChat and QQ accounts, and lets the user link or unlink the
 * two social accounts. Each resume queries the server's binding state, stores the phone and the
 * two flags in fields, and renders them. Tapping a social row either confirms and posts an unbind
 * request or, when unbound, runs Umeng platform authorization and posts its result as a bind
 * request. A successful bind or unbind runs the query again, while any failed request shows its
 * error and closes the screen. Requests are tagged with the activity and cancelled by that tag in
 * onDestroy.
 */
package com.drabetor.lib_hoo.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.drabetor.lib_hoo.Hoo
import com.drabetor.lib_hoo.R
import com.drabetor.lib_hoo.core.BaseActivity
import com.drabetor.lib_hoo.core.HooMsgPopup
import com.drabetor.lib_hoo.core.Logger
import com.drabetor.lib_hoo.core.data.request.user.AssociateThirdBindRequest
import com.drabetor.lib_hoo.core.data.request.user.UnbindOpenAccountRequest
import com.drabetor.lib_hoo.core.onhttp.OkHttpRequestUtil
import com.drabetor.lib_hoo.core.onhttp.data.response.UserPhoneResponse
import com.drabetor.lib_hoo.share.ShareUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.jvm.JvmStatic

class AccountActivity : BaseActivity() {

    /**
     * Every successful query overwrites phoneArea and phone, which the phone row passes to
     * PhoneUnBindActivity.
     */
    private var phoneArea = "86"
    private var phone = "86"
    /**
     * Set from the query response, wx and qq decide whether a tap on that row unbinds or starts
     * authorization.
     */
    private var wx = false
    private var qq = false


    /**
     * Holds the time of the last accepted social-row tap. Both rows share it, so after an accepted
     * tap on either row, taps on both are ignored for 700 ms.
     */
    private var douTime: Long = 0

    companion object {
        @JvmStatic//静态方法、静态变量
        fun start(context: Context) {
            val intent = Intent(context, AccountActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        setRvLoading(findViewById(R.id.rvLoading))

        findViewById<View>(R.id.rlPhone).setOnClickListener {
            PhoneUnBindActivity.start(this, phoneArea, phone)
        }

        findViewById<View>(R.id.tvWX).setOnClickListener {
            if (System.currentTimeMillis() - douTime < 700) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            if (wx) {
                HooMsgPopup().popWindow("确定要解除绑定?", object : HooMsgPopup.OnHooMsgListener {
                    override fun onConfirm() {
                        // Channel 1 is the same value authListener sends when binding WEIXIN.
                        val bean = UnbindOpenAccountRequest(1)
                        unbindOpenAccount(bean)
                    }

                    override fun onCancel() {

                    }

                })
            } else {
                // Authorization needs the WeChat app installed, so without it a toast is shown and
                // no request starts.
                if (!ShareUtils.isWeixinAvilible(this)) {
                    ToastUtils.showShort("微信未安装")
                    return@setOnClickListener
                }
                // The authorization result arrives in authListener, and onActivityResult below
                // hands activity results to ShareUtils.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
            }
        }
        findViewById<View>(R.id.tvQQ).setOnClickListener {
            if (System.currentTimeMillis() - douTime < 700) {
                return@setOnClickListener
            }
            douTime = System.currentTimeMillis()
            if (qq) {
                HooMsgPopup().popWindow("确定要解除绑定?", object : HooMsgPopup.OnHooMsgListener {
                    override fun onConfirm() {
                        // Channel 2 matches what authListener sends for any platform other than
                        // WEIXIN.
                        val bean = UnbindOpenAccountRequest(2)
                        unbindOpenAccount(bean)
                    }

                    override fun onCancel() {

                    }

                })
            } else {
                if (!ShareUtils.isQQAvilible(this)) {
                    ToastUtils.showShort("QQ未安装")
                    return@setOnClickListener
                }
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener)
            }
        }
        // This counter is captured by the listener and never reset, so the version toast appears
        // only on the fifth tap and not on later ones.
        var num = 0
        findViewById<View>(R.id.vView).setOnClickListener {
            num++
            if (num == 5) {
                ToastUtils.showShort("当前版本-" + Hoo.version)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Querying in onResume refreshes the screen after returning from PhoneUnBindActivity or
        // from the authorization flow.
        associateThirdBind()
    }

    //授权
    private val authListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            showLoading()
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            //微信、QQ用户数据
            Logger.d("第三方平台信息：$data")
            hindLoading()
            // Only WEIXIN maps to 1, and every other platform, here QQ, becomes 2. Missing keys in
            // data fall back to empty strings instead of failing.
            val channel = if (platform.name == "WEIXIN") 1 else 2
            val openAccountToken = data["accessToken"] ?: ""
            val openAccountId = data["openid"] ?: ""
            val name = data["name"] ?: ""
            val bean = AssociateThirdBindRequest(openAccountToken, name, channel, openAccountId)
            bindOpenAccount(bean)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // onError and onCancel only clear the loading view, and nothing is posted.
            hindLoading()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hindLoading()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareUtils.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * 第三方平台绑定信息查询
     */
    private fun associateThirdBind() {
        showLoading()
        // The query body is the JSON conversion of an empty string, so it carries no fields.
        val send = JSON.toJSON("").toString()
        OkHttpRequestUtil.getInstance().formPost(this, "/member/account/associateThirdBind", send, object : OkHttpRequestUtil.ICallBack {
            override fun onResponse(result: String) {
                hindLoading()
                val response = JSON.parseObject(result, UserPhoneResponse::class.java)
                phoneArea = response.data.phoneArea
                phone = response.data.phone
                wx = response.data.wx
                qq = response.data.qq
                // An 11-digit number starting with 1 is masked as its first three digits, four
                // asterisks and its last four, so "13800001111" becomes "138****1111". Any other
                // length or leading digit is shown unchanged.
                if (phone.length == 11) {
                    if (phone.substring(0, 1) == "1") {
                        findViewById<TextView>(R.id.tvPhone).text = phone.substring(0, 3) + "****" + phone.substring(7)
                    } else {
                        findViewById<TextView>(R.id.tvPhone).text = phone
                    }
                } else {
                    findViewById<TextView>(R.id.tvPhone).text = phone
                }
                // A bound account shows its nickname from the response, and an unbound one shows a
                // placeholder label.
                findViewById<TextView>(R.id.tvWX).text = if (wx) response.data.wxNickname else "未绑定"
                findViewById<TextView>(R.id.tvQQ).text = if (qq) response.data.qqNickname else "未绑定"
            }


            override fun onFailure(code: String, error: String) {
                hindLoading()
                ToastUtils.showShort("$error")
                // A failed query closes the screen instead of leaving default field values on
                // display.
                finish()
            }
        })

    }

    /**
     * 第三方平台绑定
     */
    private fun bindOpenAccount(bean: AssociateThirdBindRequest) {
        showLoading()
        val send = JSON.toJSON(bean).toString()
        OkHttpRequestUtil.getInstance().formPost(this, "/member/account/bindOpenAccount", send, object : OkHttpRequestUtil.ICallBack {
            override fun onResponse(result: String) {
                hindLoading()
                // On success the binding query runs again, so the flags and labels reflect the
                // server's state.
                associateThirdBind()
            }


            override fun onFailure(code: String, error: String) {
                hindLoading()
                ToastUtils.showShort("$error")
                finish()
            }
        })

    }

    /**
     * 第三方平台解绑
     */
    fun unbindOpenAccount(bean: UnbindOpenAccountRequest) {
        showLoading()
        val send = JSON.toJSON(bean).toString()
        OkHttpRequestUtil.getInstance().formPost(this, "/member/account/unbindOpenAccount", send, object : OkHttpRequestUtil.ICallBack {
            override fun onResponse(result: String) {
                hindLoading()
                associateThirdBind()
            }


            override fun onFailure(code: String, error: String) {
                hindLoading()
                ToastUtils.showShort("$error")
                finish()
            }
        })

    }

    override fun onDestroy() {
        // Requests were posted with this activity as their tag, and they are cancelled by that tag
        // here before the activity is destroyed.
        OkHttpRequestUtil.getInstance().cancelTag(this)
        super.onDestroy()
    }
}
