/*
 * Posted on EventBus by LoginTask, which sets success to true there.
 */
package cn.telvebex.gamehall.event;

/** 登录结果 */
public class LoginEvent {
    public boolean success;
}
