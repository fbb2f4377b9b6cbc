/*
 * Runnable posted with a delay that runs PayManager.queryPayStatus again for the owning callback's
 * order id.
 */
package cn.telvebex.gamehall.login.pay;

class PayStatusPoller implements Runnable {
    final PayStatusCallback owner;

    PayStatusPoller(PayStatusCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.queryPayStatus(owner.orderId);
    }
}
