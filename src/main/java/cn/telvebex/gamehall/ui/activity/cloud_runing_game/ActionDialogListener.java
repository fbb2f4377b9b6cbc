package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.provider.Settings;

import cn.telvebex.gamehall.widget.dialog.TipDialog;

/**
 * No-network dialog (403) of the x86/H5 page: exit, or open the network settings and remember the
 * code so the page is told when the network is back.
 */
class ActionDialogListener implements TipDialog.OnOptionClickListener {
    final BaseCloudGameActivity activity;
    final int quitOption;

    ActionDialogListener(BaseCloudGameActivity activity, int quitOption) {
        this.activity = activity;
        this.quitOption = quitOption;
    }

    @Override
    public void onOptionClick(int which) {
        if (which == 1) {
            activity.dialog.dismiss();
            activity.exitGame();
            return;
        }
        activity.pendingErrorCode = quitOption;
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
