/*
 * Calls onClose() on the dialog it reaches through its GameSettingCallback owner; closeListener
 * must be set when this runs.
 */
package cn.telvebex.gamehall.widget.dialog.web;

class CloseRunnable implements Runnable {

    final GameSettingCallback owner;

    CloseRunnable(GameSettingCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dialog.closeListener.onClose();
    }
}
