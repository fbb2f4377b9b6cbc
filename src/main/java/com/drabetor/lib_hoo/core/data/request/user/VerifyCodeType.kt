package com.drabetor.lib_hoo.core.data.request.user

//验证码类型
enum class VerifyCodeType(val code: Int) {
    /**
     * Each case carries a fixed Int code; keep values unique when adding cases.
     */
    Login(1), //登录
    ForgetPassword(2), //忘记密码
    BindPhone(3), //绑定手机号
    SetPassword(4), //设置密码
    RebindPhone(5), //换绑
    DeleteAccount(6) //注销账户
}
