/*
 * Clears the controller's isDialogShowing flag whenever the dialog it is attached to is dismissed,
 * whichever button or action caused the dismissal.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.DialogInterface;

class ResetFlagOnDismissListener implements DialogInterface.OnDismissListener {
  final CloudGameController activity;

  ResetFlagOnDismissListener(CloudGameController activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.isDialogShowing = false;
  }
}
