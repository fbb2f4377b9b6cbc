/*
 * A Runnable that MainThreadCallback22 posts to the main looper to hand a connection failure
 * reason to its wrapped callback.
 */
package cn.telvebex.gamehall.net;

class ConnectFailTask2 implements Runnable {
    final MainThreadCallback22 parent;
    final String reason;

    ConnectFailTask2(MainThreadCallback22 mainthreadcallback2, String s) {
        parent = mainthreadcallback2;
        reason = s;
    }

    public void run() {
        parent.callback.connectFail(reason);
    }
}
