/*
 * On dialog dismissal, cancels the pending dismissTencentTip task on the activity's UI handler
 * when that handler exists, then advances loading with onLoadingStep(1).
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.DialogInterface;

class PlayDismissListener implements DialogInterface.OnDismissListener {
    final BasePlayGameActivity activity;

    PlayDismissListener(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.uiHandler != null) {
            activity.uiHandler.remove(activity.dismissTencentTip);
        }
        activity.onLoadingStep(1);
    }
}
