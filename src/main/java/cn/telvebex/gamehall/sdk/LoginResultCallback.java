/*
 * Success or failure result of the token login started by the matching MiguGameSdk.setMiguGameInfo
 * overload.
 */
package cn.telvebex.gamehall.sdk;

public interface LoginResultCallback {

    void success();

    void fail();
}
