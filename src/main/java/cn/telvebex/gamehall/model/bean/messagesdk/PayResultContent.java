/*
 * Holds the echoed orderId; toString gives, for example, PayResultContent{orderId='A1'}.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class PayResultContent {
    public String orderId;

    @Override
    public String toString() {
        return "PayResultContent{" +
                "orderId='" + orderId + '\'' +
                '}';
    }
}
