/*
 * Holds one contentCode string from a login request's content.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class RequestLoginContent {
    public String contentCode;
}
