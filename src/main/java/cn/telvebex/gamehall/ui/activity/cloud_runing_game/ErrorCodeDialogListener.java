package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.text.TextUtils;

import cn.telvebex.gamehall.widget.dialog.TipDialog;

/**
 * Reconnect dialog of the x86/H5 page. For "10008" (long idle) the buttons are exit / start
 * again, otherwise no / reconnect (reload the page).
 */
class ErrorCodeDialogListener implements TipDialog.OnOptionClickListener {
    final BaseCloudGameActivity activity;
    final String param;

    ErrorCodeDialogListener(BaseCloudGameActivity activity, String param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onOptionClick(int which) {
        activity.dialog.dismiss();
        boolean idle = TextUtils.equals(param, "10008");
        if (which == 1) {
            if (idle) {
                activity.exitGame();
            }
        } else if (idle) {
            activity.restartGame(activity.cloudGameType);
        } else {
            activity.loadStartUrl();
        }
    }
}
