/*
 * Posted by GameSettingCallback.onExitGame once readyListener is known to be set; it runs
 * onReady() on the main thread.
 */
package cn.telvebex.gamehall.widget.dialog.web;

class ReadyRunnable implements Runnable {

    final GameSettingCallback owner;

    ReadyRunnable(GameSettingCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.readyListener.onReady();
    }
}
