/*
 * A Runnable that MainThreadCallback22 posts to the main looper to pass a stored code and error
 * string to its wrapped callback's fail.
 */
package cn.telvebex.gamehall.net;

class FailTask2 implements Runnable {
    final MainThreadCallback22 parent;
    final String code;
    final String error;

    FailTask2(MainThreadCallback22 mainthreadcallback2, String s, String s1) {
        parent = mainthreadcallback2;
        code = s;
        error = s1;
    }

    public void run() {
        parent.callback.fail(code, error);
    }
}
