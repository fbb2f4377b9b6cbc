/*
 * Ready callback of the settings web dialog. Its only action is to show the activity's exit
 * dialog.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.widget.dialog.web.GameSettingWebDialog;

class LoadingRetryListener implements GameSettingWebDialog.ReadyListener {
    final BaseGameLoadingActivity activity;

    LoadingRetryListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.showExitDialog();
    }
}
