/*
 * Runnable posted by MainThreadCallback2.fail; it keeps the message and return code and hands
 * both, unchanged, to the wrapped callback's fail when run.
 */
package cn.telvebex.gamehall.net;

/** Delivers a failure result on the main thread. */
class MainThreadFail implements Runnable {
    final MainThreadCallback2 outer;
                final String message;
                final String code;
    MainThreadFail(MainThreadCallback2 outer, String message, String code) { this.outer = outer; this.message = message; this.code = code; }
            @Override
    public void run() {
                    outer.callback.fail(message, code);
                }
            }
