/*
 * Dialog dismiss callback that makes the floating button visible and restores its collapsed state.
 * These are the same steps GameSettingsExitListener takes after it logs.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.DialogInterface;
import android.view.View;

class LoadingDismissListener implements DialogInterface.OnDismissListener {
    final BaseGameLoadingActivity activity;

    LoadingDismissListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.flowButton.setVisibility(View.VISIBLE);
        activity.flowButton.restoreCollapse();
    }
}
