/*
 * Base request holding only eventType, which AdRequest and LoginRequest inherit.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class BaseMessageSdkRequestBean {

    public int eventType;
}
