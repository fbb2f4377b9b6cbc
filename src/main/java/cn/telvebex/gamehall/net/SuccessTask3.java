/*
 * A Runnable that MainThreadCallback32 posts to the main looper to hand the parsed response model
 * to its wrapped callback's success.
 */
package cn.telvebex.gamehall.net;

class SuccessTask3 implements Runnable {
    final MainThreadCallback32 parent;
    final Object rspModel;

    SuccessTask3(MainThreadCallback32 mainthreadcallback32, Object obj) {
        parent = mainthreadcallback32;
        rspModel = obj;
    }

    public void run() {
        parent.callback.success(rspModel);
    }
}
