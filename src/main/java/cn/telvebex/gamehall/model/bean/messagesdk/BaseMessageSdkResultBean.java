/*
 * Base result with an event type, a boolean outcome and a description, which both login results
 * extend.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class BaseMessageSdkResultBean {

    public int eventType;
    public boolean eventResult;
    public String eventResultDesc;
}
