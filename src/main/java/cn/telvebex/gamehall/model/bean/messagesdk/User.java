/*
 * Plain holder for a user's id, name, icon, phone, token and timestamp; toString prints every
 * field, each string quoted, for logging.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class User {
    public String userId;

    public String userName;

    public String userIcon;

    public String phone;

    public String token;

    public long timestamp;

    @Override
    public String toString() {
        return "User{" + "userId='" + userId + '\'' + ", userName='" + userName + '\'' + ", userIcon='" + userIcon + '\'' + ", phone='" + phone + '\'' + ", token='" + token + '\'' + ", timestamp=" + timestamp + '}';
    }
}
