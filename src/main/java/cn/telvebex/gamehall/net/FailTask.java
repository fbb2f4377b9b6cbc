/*
 * A Runnable that MainThreadCallback3 posts to the main looper to pass a stored code and error
 * string to its wrapped callback's fail.
 */
package cn.telvebex.gamehall.net;

class FailTask implements Runnable {
    final MainThreadCallback3 parent;
    final String code;
    final String error;

    FailTask(MainThreadCallback3 mainthreadcallback, String s, String s1) {
        parent = mainthreadcallback;
        code = s;
        error = s1;
    }

    public void run() {
        parent.callback.fail(code, error);
    }
}
