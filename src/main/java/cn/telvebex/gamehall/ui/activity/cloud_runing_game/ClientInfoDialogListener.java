package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.widget.dialog.TipDialog;

/**
 * Mobile-data confirm of the x86 page: no exits the game, continue keeps playing.
 */
class ClientInfoDialogListener implements TipDialog.OnOptionClickListener {
    final BaseCloudGameActivity activity;

    ClientInfoDialogListener(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionClick(int which) {
        activity.dialog.dismiss();
        if (which == 1) {
            activity.exitGame();
        }
    }
}
