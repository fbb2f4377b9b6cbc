/*
 * Runnable that passes its message to the bridge listener's onPing, and does nothing if no
 * listener is set when it runs.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class CallbackStringTask implements Runnable {
    final CloudGameJsBridge owner;
    final String message;

    CallbackStringTask(CloudGameJsBridge owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onPing(message);
        }
    }
}
