/*
 * Carries a prop payment's status code and order id to subscribers.
 */
package cn.telvebex.gamehall.event;

/** 道具支付结果。 */
public class PropPayEvent {
    public int status;
    public String orderId;
}
