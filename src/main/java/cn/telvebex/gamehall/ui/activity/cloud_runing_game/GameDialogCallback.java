/*
 * Handles TipDialog option clicks for a BasePlayGameActivity: position 1 dismisses its
 * doubleButtonDialog, and any other position calls startPlayGame.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.widget.dialog.TipDialog;

class GameDialogCallback implements TipDialog.OnOptionClickListener {

    final BasePlayGameActivity activity;

    GameDialogCallback(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionClick(int pos) {
        if (pos == 1) {
            activity.doubleButtonDialog.dismiss();
        } else {
            activity.startPlayGame();
        }
    }

}
