/*
 * A Runnable that, when it runs, passes a stored response model to the success method of a
 * MainThreadCallback's delegate.
 */
package cn.telvebex.gamehall.net;

class SuccessTask4 implements Runnable {
    final MainThreadCallback parent;
    final Object rspModel;

    SuccessTask4(MainThreadCallback mainthreadcallback, Object obj) {
        parent = mainthreadcallback;
        rspModel = obj;
    }

    public void run() {
        parent.delegate.success(rspModel);
    }
}
