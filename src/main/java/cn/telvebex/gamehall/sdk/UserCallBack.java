/*
 * Login result for the setMiguGameInfo overload that takes it: a phone string on success, or a
 * message on failure.
 */
package cn.telvebex.gamehall.sdk;

public interface UserCallBack {

    void success(String phone);

    void fail(String msg);

}
