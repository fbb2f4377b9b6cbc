/*
 * A Runnable that, when it runs, passes a stored connection failure reason to a
 * MainThreadCallback's delegate.
 */
package cn.telvebex.gamehall.net;

class ConnectFailTask4 implements Runnable {
    final MainThreadCallback parent;
    final String reason;

    ConnectFailTask4(MainThreadCallback mainthreadcallback, String s) {
        parent = mainthreadcallback;
        reason = s;
    }

    public void run() {
        parent.delegate.connectFail(reason);
    }
}
