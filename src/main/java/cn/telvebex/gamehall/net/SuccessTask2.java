/*
 * A Runnable that MainThreadCallback22 posts to the main looper to hand the parsed response model
 * to its wrapped callback's success.
 */
package cn.telvebex.gamehall.net;

class SuccessTask2 implements Runnable {
    final MainThreadCallback22 parent;
    final Object rspModel;

    SuccessTask2(MainThreadCallback22 mainthreadcallback2, Object obj) {
        parent = mainthreadcallback2;
        rspModel = obj;
    }

    public void run() {
        parent.callback.success(rspModel);
    }
}
