/*
 * Handles the result of stopping the running cloud game after the user chose to continue in
 * ContinueClickListener. On failure it clears isReady, resets the click guard, drops the loading
 * state and shows the message, and the still-open dialog can be pressed again. On success it
 * closes the dialog and starts this game.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.util.ToastUtils2;

class ResumeCallback implements ApiCallback {
    final ContinueClickListener relaunchGame;

    ResumeCallback(ContinueClickListener relaunchGame) {
        this.relaunchGame = relaunchGame;
    }

    @Override
    public void connectFail(String msg) {
        if (relaunchGame.owner.activity.isActivityGone()) return;
        relaunchGame.owner.activity.isReady = false;

        relaunchGame.owner.activity.resetClickGuard();
        relaunchGame.owner.activity.cancelLoading();
        ToastUtils2.showAt(msg, 16);
    }

    @Override
    public void fail(String code, String msg) {
        if (relaunchGame.owner.activity.isActivityGone()) return;
        relaunchGame.owner.activity.isReady = false;

        relaunchGame.owner.activity.resetClickGuard();
        relaunchGame.owner.activity.cancelLoading();
        ToastUtils2.showAt(msg, 16);
    }

    @Override
    public void success(Object rsp) {
        if (relaunchGame.owner.activity.isActivityGone()) return;
        relaunchGame.owner.activity.currentDialog.dismiss();

        // Mode 1 waits two seconds before restarting; every other mode restarts at once.
        if (relaunchGame.owner.mode == 1) {
            relaunchGame.owner.activity.handler.remove(relaunchGame.owner.activity.delayedTask);
            relaunchGame.owner.activity.handler.postDelayed(relaunchGame.owner.activity.delayedTask, 100);
            relaunchGame.owner.activity.handler.postDelayed(
                () -> retryStage(relaunchGame.owner.mode),
                2000);
        } else {
            relaunchGame.owner.activity.isReady = false;
            relaunchGame.owner.activity.startGame(
                relaunchGame.owner.activity.gameDetail,
                relaunchGame.owner.mode);
        }
    }

    private void retryStage(int mode) {
        // Runs two seconds after success, and the page may have closed in the meantime.
        if (relaunchGame.owner.activity.isActivityGone()) return;
        relaunchGame.owner.activity.isReady = false;
        relaunchGame.owner.activity.startGame(
            relaunchGame.owner.activity.gameDetail,
            mode);
    }
}
