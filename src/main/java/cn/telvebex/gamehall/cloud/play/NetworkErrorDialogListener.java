/*
 * Handles the buttons of the controller's network error dialog. Option 1 dismisses the dialog and
 * requests exit. Any other option clears the controller's dialog flag and dispatches on the error
 * code given at construction to retry, reconnect, refresh, network retry or the WiFi settings
 * screen.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telvebex.gamehall.widget.dialog.TipDialog;

class NetworkErrorDialogListener implements TipDialog.OnOptionClickListener {
  final CloudGameController activity;
  final String errorCode;
  final Context context;

  NetworkErrorDialogListener(CloudGameController activity, String errorCode, Context context) {
    this.activity = activity;
    this.errorCode = errorCode;
    this.context = context;
  }

  @Override
  public void onOptionClick(int option) {
    if (option == 1) {// 退出
      activity.tipDialog.dismiss();
      if (activity.listener != null) {
        activity.listener.onExitRequested();
      }
    } else {
      if (TextUtils.equals(errorCode, "6")) {
        // 跳转WiFi设置时弹框保持显示
      } else {
        activity.tipDialog.dismiss();
      }
      activity.isDialogShowing = false;
      // Codes not listed, such as "3", only dismiss the dialog and clear the flag.
      switch (errorCode) {
        case "55":
          if (activity.listener != null) {
            // needReconnect is set only when a listener exists, just before the retry or reconnect
            // call.
            activity.needReconnect = true;
            activity.listener.onRetryRequested();
          }
          break;
        case "11":
          if (activity.listener != null) {
            activity.needReconnect = true;
            activity.listener.onReconnect();
          }
          break;
        case "7":
          if (activity.listener != null) {
            activity.listener.onRefreshRequested();
            activity.listener.onCloseRequested();
          }
          break;
        // Codes 400 and 500 share onNetworkRetry and differ only in the flag passed: false for 400
        // and true for 500.
        case "400":
          if (activity.listener != null) {
            activity.listener.onNetworkRetry(false);
          }
          break;
        case "500":
          if (activity.listener != null) {
            activity.listener.onNetworkRetry(true);
          }
          break;
        case "6":
          context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
          break;
      }
    }
  }
}
