/*
 * Main-thread task posted by CloudGameJsBridge.cloudGameErr. It passes the H5 error text to the
 * bridge's listener as an x86 error, and skips the call when no listener is set.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class CloudGameErrTask implements Runnable {
    final CloudGameJsBridge owner;
    final String text;

    CloudGameErrTask(CloudGameJsBridge owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {

        if (owner.listener != null) owner.listener.onX86Error(text);
    }
}
