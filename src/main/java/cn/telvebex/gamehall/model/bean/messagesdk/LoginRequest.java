/*
 * Request that adds a RequestLoginContent payload, also named cpContent, to the inherited
 * eventType.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class LoginRequest extends BaseMessageSdkRequestBean {

    public RequestLoginContent cpContent;
}
