/*
 * A Runnable that MainThreadCallback3 posts to the main looper to hand the parsed response model
 * to its wrapped callback's success.
 */
package cn.telvebex.gamehall.net;

class SuccessTask implements Runnable {
    final MainThreadCallback3 parent;
    final Object rspModel;

    SuccessTask(MainThreadCallback3 mainthreadcallback, Object obj) {
        parent = mainthreadcallback;
        rspModel = obj;
    }

    public void run() {
        parent.callback.success(rspModel);
    }
}
