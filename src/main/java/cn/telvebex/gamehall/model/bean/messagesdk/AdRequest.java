/*
 * Request that adds a CpContent payload to the inherited eventType.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class AdRequest extends BaseMessageSdkRequestBean {

    public CpContent cpContent;
}
