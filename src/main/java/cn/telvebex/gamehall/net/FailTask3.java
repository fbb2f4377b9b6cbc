/*
 * A Runnable that MainThreadCallback32 posts to the main looper to pass a stored code and error
 * string to its wrapped callback's fail.
 */
package cn.telvebex.gamehall.net;

class FailTask3 implements Runnable {
    final MainThreadCallback32 parent;
    final String code;
    final String error;

    FailTask3(MainThreadCallback32 mainthreadcallback32, String s, String s1) {
        parent = mainthreadcallback32;
        code = s;
        error = s1;
    }

    public void run() {
        parent.callback.fail(code, error);
    }
}
