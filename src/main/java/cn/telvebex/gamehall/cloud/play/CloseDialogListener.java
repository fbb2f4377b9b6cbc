/*
 * Whichever option is clicked on the controller's error dialog, the dialog is dismissed and, if a
 * listener is set, an exit is requested.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.widget.dialog.TipDialog;

class CloseDialogListener implements TipDialog.OnOptionClickListener {
  final CloudGameController activity;

  CloseDialogListener(CloudGameController activity) {
    this.activity = activity;
  }

  @Override
  public void onOptionClick(int option) {
    activity.errorDialog.dismiss();
    if (activity.listener != null) {
      activity.listener.onExitRequested();
    }
  }
}
