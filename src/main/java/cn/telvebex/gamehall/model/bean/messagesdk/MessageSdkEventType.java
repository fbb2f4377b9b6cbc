/*
 * Event codes matched against a payload's eventType by MessageSDK; the fields are static but not
 * final.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class MessageSdkEventType {
    public static int LOGIN = 1;
    public static int PAY = 30001;
    public static int AD = 10001;
    public static int LOGIN_NEW = 20001;
    public static int AD_NEW = 40001;
    public static int CAN_TOUCH_APP_LOGIN = 20002;
    public static int PAY_CP = 60001;
}
