/*
 * Result of MiguGameSdk.getTime: a long value on success, or a message on failure, such as when no
 * user is logged in.
 */
package cn.telvebex.gamehall.sdk;

public interface TimeCallBack {

    void success(long currentTimeMillis);

    void fail(String msg);

}
