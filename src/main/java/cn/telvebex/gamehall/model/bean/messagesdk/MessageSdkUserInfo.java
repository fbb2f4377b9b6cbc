/*
 * User fields in the new login reply; dealRequestLogin always sets ip and sets the others by login
 * state.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class MessageSdkUserInfo {
    public String token;

    public String userName;
    public String userId;
    public String userIcon;
    public String phoneNumber;
    public String deviceId;
    public String ip;
}
