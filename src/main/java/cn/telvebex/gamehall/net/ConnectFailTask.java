/*
 * A Runnable that MainThreadCallback3 posts to the main looper to hand a connection failure reason
 * to its wrapped callback.
 */
package cn.telvebex.gamehall.net;

class ConnectFailTask implements Runnable {
    final MainThreadCallback3 parent;
    final String reason;

    ConnectFailTask(MainThreadCallback3 mainthreadcallback, String s) {
        parent = mainthreadcallback;
        reason = s;
    }

    public void run() {
        parent.callback.connectFail(reason);
    }
}
