/*
 * Listener for API request outcomes: connectFail, fail with return code, or success.
 */
package cn.telvebex.gamehall.net;

public interface ApiCallback {
    void fail(String s, String returnCode);

    void success(Object object);

    void connectFail(String s);
}
