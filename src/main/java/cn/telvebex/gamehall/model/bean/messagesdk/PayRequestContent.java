/*
 * Order data from the game; itemPrice is passed to the dialog and PayManager unchanged.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class PayRequestContent {
    public String contentCode;
    public String orderId;
    public String gameAccount;
    public String itemName;
    public int itemPrice;
}
