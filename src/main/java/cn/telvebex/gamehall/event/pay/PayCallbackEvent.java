/*
 * Carries the pay page's outcome as a single success flag.
 */
package cn.telvebex.gamehall.event.pay;

/** 支付页回调。 */
public class PayCallbackEvent {
    public boolean success;
}
