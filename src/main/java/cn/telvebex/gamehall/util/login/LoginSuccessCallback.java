/*
 * Implementers put the interrupted action in success(), which takes no arguments.
 */
package cn.telvebex.gamehall.util.login;

/**
 * 登录完成后继续之前被登录打断的操作
 */
public interface LoginSuccessCallback {

    void success();
}
