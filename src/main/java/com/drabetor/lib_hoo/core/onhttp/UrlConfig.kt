/*
 * Holds the gateway base URL and the relative endpoint paths. baseUrl picks the host at the time
 * it is called. Each endpoint constant starts with "/" and the hosts have no trailing slash.
 */
package com.drabetor.lib_hoo.core.onhttp

import com.blankj.utilcode.util.SPUtils

import kotlin.jvm.JvmStatic

object UrlConfig {

    @JvmStatic
    fun baseUrl():String{
        System.getProperty("hoo.gateway")?.let { return it } // 本机的网关替身（stubs/gateway），设置时优先
        // Each call reads the stored value again, and a missing value defaults to "1". Any value
        // other than "1", "2" or "3", for example "4", falls to the test gateway.
        return when(SPUtils.getInstance().getString("httpType", "1")){
            "1" ->{//正式
                "https://gateway.api.example"
            }
            "2" ->{//开发
                "https://gateway-dev.api.example"
            }
            "3" ->{//预生产
                "https://gateway-release.api.example"
            }
            else -> {//测试
                "https://gateway-test.api.example"
            }
        }
    }

    //获取手机号区号和手机号
    const val  getAreaPhone  = "/member/sms/getAreaPhone"
    //获取验证码
    const val  sendVerificationCode   =  "/member/sms/sendVerificationCode"
    /**
     * This checks the code that sendVerificationCode delivered.
     */
    const val  verificationCode  =    "/member/sms/verificationCode"
    const val  appH5PageInfo    = "/member/appSetting/appH5PageInfo"
    //新版本通知
    const val  newVersion     =    "/member/versionLog/newVersion"
    //提交反馈单
    const val  addSuggest     =    "/member/userFeedback/addSuggest"
    //提交举报内容
    const val  addReport      =    "/member/userReport/addReport"
    /**
     * The next three paths cover third-party login, binding an open account and getting a login
     * token.
     */
    const val  openLogin   =  "/member/account/openLogin"
    const val  bindOpenAccount=  "/member/account/bindOpenAccount"
    const val  loginForToken   = "/member/account/loginForToken"
    //解除绑定
    const val  unbindOpenAccount  =   "/member/account/unbindOpenAccount"
    //认证信息回显
    const val  getRealName    =   "/member/account/getRealName"
    /**
     * These paths cover the real-name verification flow.
     */
    const val  recheckLivePerson   =    "/member/account/recheckLivePerson"
    /**
     * The constant name differs from its path segment, which is "verified".
     */
    const val  setRealName      =  "/member/account/verified"
    /**
     * Wallet endpoints live under "/wallet" rather than "/member".
     */
    const val  initDate    =  "/wallet/userWallet/initDate"
    //我的钱包信息  账户余额
    const val  myWallet    =   "/wallet/userWallet/myWallet"
    /**
     * This gets wallet flow records page by page.
     */
    const val  flowPage     =  "/wallet/userWallet/flowPage"
    //获取币种
    const val  getCurrencyConfig = "/wallet/userWallet/getCurrencyConfig"
    //创建充值订单
    const val  createRechargeOrder = "/wallet/userOrder/createRechargeOrder"
    //获取阿里云上传签名
    const val getAliyunUploadSign = "/member/oss/getAliyunUploadSign"
    //获取app隐私信息列表
    const val  getAppPrivacyInfo     ="/member/appSetting/getAppPrivacyInfo"
    //更新app隐私信息
    const val   updateAppPrivacyInfo ="/member/appSetting/updateAppPrivacyInfo"

    //修改手机号
    const val  changePhone     =   "/member/account/changePhone"
    //注销账号
    const val  delAccountNumber =   "/member/account/delAccountNumber"

    //绑定账号
    const val  bindAccount   =   "/member/account/bindAccount"
    //绑定 第三方账号
    const val  associateThirdBind  = "/member/account/associateThirdBind"
    //获取消息
    const val  getMessageVos  =    "/member/xhdjUserMessage/v1/getMessageVos"

}
