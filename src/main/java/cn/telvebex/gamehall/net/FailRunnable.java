/*
 * Task that MainThreadCallback.fail posts to the main looper; when it runs, it passes the status
 * code and message on to the wrapped delegate's fail.
 */
package cn.telvebex.gamehall.net;

class FailRunnable implements Runnable {
    final MainThreadCallback target;
    final String statusCode;
    final String msg;

    FailRunnable(MainThreadCallback target, String statusCode, String msg) {
        this.target = target;
        this.statusCode = statusCode;
        this.msg = msg;
    }

    @Override
    public void run() {
        target.delegate.fail(statusCode, msg);
    }
}
