/*
 * Result that adds a User object to the inherited event type, outcome and description.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class LoginResult extends BaseMessageSdkResultBean {

    public User user;
}
