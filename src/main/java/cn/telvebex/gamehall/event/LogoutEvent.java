package cn.telvebex.gamehall.event;

/** 退出登录 */
public class LogoutEvent {
}
