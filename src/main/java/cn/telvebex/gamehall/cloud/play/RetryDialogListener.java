/*
 * Handles the buttons of the controller's game error dialog, whose meaning depends on the action
 * label it was built with. The dialog is dismissed first in every case. Exit records a BI event
 * for the two retry labels. The other button restarts or retries the session when the network is
 * up, and opens customer service for any other label. Exit with a listener and the
 * customer-service path end by asking the listener to exit, while restart, retry and an offline
 * click return early.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.Intent;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

import com.haima.hmcp.HmcpManager;

class RetryDialogListener implements TipDialog.OnOptionClickListener {
  final CloudGameController activity;
  /**
   * Compared against the start-again and retry string resources to decide what the non-exit button
   * does.
   */
  final String action;
  final String keyword;
  /**
   * Session start time in milliseconds, used to add elapsed time to the total play time on
   * restart.
   */
  final long startTime;
  final int retryMode;

  RetryDialogListener(CloudGameController activity, String action, String keyword, long startTime, int retryMode) {
    this.activity = activity;
    this.action = action;
    this.keyword = keyword;
    this.startTime = startTime;
    this.retryMode = retryMode;
  }

  @Override
  public void onOptionClick(int option) {
    activity.errorDialog.dismiss();
    if (option == 1) {// 退出
      if (TextUtils.equals(action, activity.context.getString(R.string.runing_game_start_again)) ||
              TextUtils.equals(action, activity.context.getString(R.string.runing_game_retry))) {
        // rese4 records whether a first frame had arrived, as yes or no.
        new SimpleBIInfo.Creator("game_56", "云游戏运行页面")
                .rese2("1").rese1(AppConfig2.getInstance().sessionId).gameId(activity.gameId).rese8("点击 游戏报错重试弹窗-退出")
                .rese5(activity.source).rese6(activity.errorCode).rese10("err4").reason(activity.reason).keyword(keyword)
                .rese4(activity.firstFrameReceived ? "是" : "否").rese9(HmcpManager.getInstance().getCloudId())
                .submit();
      }
      // With no listener, exit stops here; otherwise control falls through to onExitRequested
      // below.
      if (activity.listener == null) {
        return;
      }
    } else {
      if (NetworkUtil.isNetworkConnected()) {
        if (TextUtils.equals(action, activity.context.getString(R.string.runing_game_start_again))) {
          new SimpleBIInfo.Creator("game_55", "云游戏运行页面")
                  .rese2("1").rese1(AppConfig2.getInstance().sessionId).gameId(activity.gameId).rese8("点击 游戏报错重试弹窗-重试")
                  .rese5(activity.source).rese6(activity.errorCode).rese10("err4").reason(activity.reason).keyword(keyword)
                  .rese4(activity.firstFrameReceived ? "是" : "否").rese9(HmcpManager.getInstance().getCloudId())
                  .submit();
          LogUtil.debug("CloudGameActivity", "重新启动");
          long now = System.currentTimeMillis();
          // Elapsed milliseconds since the start are added before restarting; for example,
          // startTime 10000 and now 70000 add 60000.
          long totalDuration = now - startTime;

          AppConfig2.getInstance().totalPlayTime += totalDuration;
          activity.listener.onRetryDelayed(retryMode);
          return;
        } else if (TextUtils.equals(action, activity.context.getString(R.string.runing_game_retry))) {
          new SimpleBIInfo.Creator("game_55", "云游戏运行页面")
                  .rese2("1").rese1(AppConfig2.getInstance().sessionId).gameId(activity.gameId).rese8("点击 游戏报错重试弹窗-重试")
                  .rese5(activity.source).rese6(activity.errorCode).rese10("err4").reason(activity.reason).keyword(keyword)
                  .rese4(activity.firstFrameReceived ? "是" : "否").rese9(HmcpManager.getInstance().getCloudId())
                  .submit();
          activity.listener.onRetryRequested();
          return;
        } else {
          // For any other label, customer service opens and then the code falls through to request
          // exit.
          Intent it = new Intent(activity.context, CustomerServiceActivity.class);
          activity.context.startActivity(it);
        }
      } else {
        // 网络错误
        ToastUtils2.showStyled(activity.context.getString(R.string.net_disconnect_check));
        // An offline click leaves the dialog dismissed without calling the listener.
        return;
      }
    }
    activity.listener.onExitRequested();
  }
}
