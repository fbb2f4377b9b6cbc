/*
 * Standalone result holder. Unlike BaseMessageSdkResultBean, its eventResult is an int, not a
 * boolean.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class AdResult {

    public int eventType;
    public int eventResult;
    public String eventResultDesc;
}
