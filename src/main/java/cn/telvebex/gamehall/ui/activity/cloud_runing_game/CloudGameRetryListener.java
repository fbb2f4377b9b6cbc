/*
 * Picks the action from the button index and the dialog's primary label: any button other than 1
 * with the start-again label restarts on the same cloud type; otherwise the page exits, opening
 * customer service first when the button is not 1.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

/**
 * Error dialog of the x86/H5 page: exit, or the second button (start again, or help which opens
 * customer service and exits).
 */
class CloudGameRetryListener implements TipDialog.OnOptionClickListener {
    final BaseCloudGameActivity activity;
    final String primaryLabel;

    CloudGameRetryListener(BaseCloudGameActivity activity, String primaryLabel, String errorText, long enterTimestamp) {
        this.activity = activity;
        this.primaryLabel = primaryLabel;
    }

    @Override
    public void onOptionClick(int which) {
        activity.errorDialog.dismiss();
        // Example: which 0 with the start-again label restarts and returns without exiting; which
        // 0 with any other label opens customer service, then exits; which 1 just exits.
        if (which != 1 && TextUtils.equals(primaryLabel, activity.getString(R.string.runing_game_start_again))) {
            activity.restartGame(activity.cloudGameType);
            return;
        }
        if (which != 1) {
            activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
        }
        activity.exitGame();
    }
}
