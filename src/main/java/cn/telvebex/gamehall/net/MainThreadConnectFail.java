/*
 * Runnable posted by MainThreadCallback2.connectFail; on the main thread it passes the captured
 * message to the wrapped callback's connectFail.
 */
package cn.telvebex.gamehall.net;

/** Delivers a connection failure on the main thread. */
class MainThreadConnectFail implements Runnable {
    final MainThreadCallback2 outer;
                final String message;
    MainThreadConnectFail(MainThreadCallback2 outer, String message) { this.outer = outer; this.message = message; }
            @Override
    public void run() {
                    outer.callback.connectFail(message);
                }
            }
