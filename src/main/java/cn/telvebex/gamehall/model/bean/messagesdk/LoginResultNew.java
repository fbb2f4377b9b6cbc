/*
 * Same shape as LoginResult, but it carries a MessageSdkUserInfo instead of a User.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

/**
 * 登录结果，包含用户信息
 */
public class LoginResultNew extends BaseMessageSdkResultBean {

    public MessageSdkUserInfo user;
}
