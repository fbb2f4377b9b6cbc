package cn.telvebex.gamehall.net;

/** Delivers a success result on the main thread. */
class MainThreadSuccess implements Runnable {
    /**
     * Runs on the main looper and passes data unchanged to the wrapped callback.
     */
    final MainThreadCallback2 outer;
                final Object data;
    MainThreadSuccess(MainThreadCallback2 outer, Object data) { this.outer = outer; this.data = data; }
            @Override
    public void run() {
                    outer.callback.success(data);
                }
            }
