/*
 * When its dialog is dismissed, clears both the controller's isDialogShowing flag and its
 * mobileDataWarned flag, so both read false after any close.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.DialogInterface;

class ResetStateOnDismissListener implements DialogInterface.OnDismissListener {
  final CloudGameController activity;

  ResetStateOnDismissListener(CloudGameController activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.isDialogShowing = false;
    activity.mobileDataWarned = false;
  }
}
