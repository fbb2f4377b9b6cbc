/*
 * Single no-argument hook that the host implements and registers through
 * MiguGameSdk.setLoginCallBack.
 */
package cn.telvebex.gamehall.sdk;

public interface LoginCallback {

    void login();
}
