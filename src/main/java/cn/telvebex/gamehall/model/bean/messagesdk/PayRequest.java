/*
 * Payload shape of a PAY event; MessageSDK reads only payContent.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class PayRequest extends BaseMessageSdkRequestBean {
    public PayRequestContent payContent;
    public CpContent cpContent;
}
