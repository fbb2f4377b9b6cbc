/*
 * A Runnable that MainThreadCallback32 posts to the main looper to hand a connection failure
 * reason to its wrapped callback.
 */
package cn.telvebex.gamehall.net;

class ConnectFailTask3 implements Runnable {
    final MainThreadCallback32 parent;
    final String reason;

    ConnectFailTask3(MainThreadCallback32 mainthreadcallback32, String s) {
        parent = mainthreadcallback32;
        reason = s;
    }

    public void run() {
        parent.callback.connectFail(reason);
    }
}
