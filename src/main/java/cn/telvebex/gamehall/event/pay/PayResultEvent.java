/*
 * Payment outcome with a timeout flag, message text and numeric game id.
 */
package cn.telvebex.gamehall.event.pay;

/** 支付结果。 */
public class PayResultEvent {
    public boolean success;
    public boolean timeout;
    public String message;
    public int gameId;
}
