/*
 * Reacts to the confirm dialog's buttons. Option 1 records the confirmation in AppConfig and ends
 * the launch as failed. Any other option clears both AppConfig flags and starts the cloud game
 * again.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

/**
 * 确认弹窗的按钮点击监听
 *
 */
class ConfirmDialogListener implements TipDialog.OnOptionClickListener {

    private CloudGameLauncher host;
    private TipDialog dialog;

    ConfirmDialogListener(CloudGameLauncher host, TipDialog confirmDialog) {
        this.host = host;
        this.dialog = confirmDialog;
    }

    @Override
    public void onOptionClick(int option) {
        // The dialog is dismissed first, whichever branch then runs.
        this.dialog.dismiss();
        if (option == 1) {
            AppConfig.getInstance().confirmed = true;
            host.cancelLoading();
            host.notifyLoadFailed();
            host.postStartFinished();
        } else {
            AppConfig.getInstance().confirmed = false;
            AppConfig.getInstance().skipPrompt = false;
            host.startCloudGame();
        }
    }
}
