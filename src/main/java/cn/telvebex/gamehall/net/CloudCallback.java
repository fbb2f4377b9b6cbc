/*
 * Listener for status posts: connectFail, fail with message and code, or success.
 */
package cn.telvebex.gamehall.net;

public interface CloudCallback {
    void connectFail(String s);

    void success(Object object);

    void fail(String s, String s1);
}
