/*
 * PAY reply to the game, holding the orderId it answers.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class PayResult extends BaseMessageSdkResultBean {
    public PayResultContent payContent;
}
