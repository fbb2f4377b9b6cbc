/*
 * Dispatches a click on the queue or launch failure dialog by error code and the chosen option.
 * For options other than 1, most codes retry the queue, relaunch, open payment or customer
 * service, or just close the dialog, and then return without finishing the page. Option 1 mostly
 * dismisses the dialog, leaves any active queue, and finishes the page. Several codes submit BI
 * events that label the cloud type as 8, or 1 for any other type.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class QueueFailOptionListener implements TipDialog.OnOptionClickListener {
    final BaseGameLoadingActivity activity;
    final int errorCode;
    final String message;
    final long startTime;

    QueueFailOptionListener(BaseGameLoadingActivity activity, int errorCode,
                           String message, long startTime) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.message = message;
        this.startTime = startTime;
    }

    @Override
    public void onOptionClick(int which) {
        // Any option other than 1 comes here; codes not listed below return with the dialog still
        // showing.
        if (which != 1) {
            // Code 303 flags payment in progress and opens the payment page, keeping this page and
            // dialog open.
            if (errorCode == 303) {
                activity.isGoingToPay = true;
                // The game becomes the global pending game only if none is pending yet or the user
                // is ahead in the queue.
                if ((AppConfig2.getInstance().pendingGameDetail == null)
                        || activity.aheadQueue) {
                    AppConfig2.getInstance().pendingGameDetail = activity.gameDetail;
                }
                Bundle bundle = new Bundle();
                bundle.putString("playGame", "playGame");
                CloudGamePlayManager
                        .openPaymentPage(activity, bundle, activity.gameDetail, activity.vipInfo);
                return;
            } else if (errorCode == 406) {
                activity.actionDialog.dismiss();
                activity.handleLimitConfirm();
                return;
            } else if (errorCode == 1) {
                // Without network only a toast appears, and the dialog stays so the user can try
                // again.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtils2.showStyled(activity.getString(R.string.net_disconnect_check));
                    return;
                }
                activity.actionDialog.dismiss();
                // If the dialog showed the start-again message, the time since startTime is added
                // to the global totalWaitTime before relaunching; a startTime 4000 ms ago adds
                // 4000.
                if (TextUtils.equals(message, activity.getString(R.string.runing_game_start_again))) {
                    long interval = System.currentTimeMillis()
                            - startTime;
                    AppConfig2.getInstance().totalWaitTime =
                            AppConfig2.getInstance().totalWaitTime + interval;
                    activity.isQueueFailed = false;
                    // Both flags are cleared before launchGame(true) so the launch is allowed to
                    // run again.
                    activity.launchStarted = false;
                    activity.launchGame(true);
                    return;
                }
                // Any other message opens customer service and, unlike the other non-1 cases,
                // falls through to finishPage.
                Intent intent = new Intent(activity, CustomerServiceActivity.class);
                activity.startActivity(intent);
            } else if (errorCode == 2) {
                if (NetworkUtil.isNetworkAvailable()) {
                    activity.actionDialog.dismiss();
                    LogUtil.d("BaseGameLoadingActivity",
                            "\u5f00\u59cb\u91cd\u65b0\u67e5\u8be2\u6392\u961f");
                    // queueNumber is incremented before each queue restart, here and in codes 3, 6
                    // and 10.
                    activity.queueNumber++;
                    activity.startQueue();
                } else {
                    LogUtil.d("BaseGameLoadingActivity", "\u65e0\u53ef\u7528\u7f51\u7edc");
                    ToastUtils2.showStyled(activity.getString(R.string.net_disconnect_check));
                }
                return;
            } else if (errorCode == 3) {
                activity.actionDialog.dismiss();
                activity.queueNumber++;
                activity.startQueue();
                SimpleBIInfo.Creator creator = new SimpleBIInfo.
                        Creator(
                        "game_40", "云游戏运行页面")
                        .rese8("点击-排队过号弹窗-重新排队")
                        .gameId(activity.gameDetail.gameId);
                // rese2 is "8" for cloud type 8 and "1" for any other type.
                creator.rese2(String.valueOf(activity.cloudGameType != 8 ? 1 : 8))
                        .rese1(AppConfig2.getInstance().userId)
                        .submit();
                return;
            } else if (errorCode == 4) {
                new SimpleBIInfo.
                        Creator(
                        "game_48", "云游戏运行页面")
                        .rese1(AppConfig2.getInstance().userId)
                        .rese8("点击 排队页面-推荐游戏-爆满状态-开通会员弹窗-开通按钮")
                        .rese2(String.valueOf(activity.cloudGameType != 8 ? 1 : 8))
                        .gameId(activity.gameDetail.gameId).submit();
                if ((AppConfig2.getInstance().pendingGameDetail == null)
                        || activity.aheadQueue) {
                    AppConfig2.getInstance().pendingGameDetail = activity.gameDetail;
                }
                activity.actionDialog.dismiss();
                activity.payPending = false;
                activity.isGoingToPay = false;
                return;
            } else if (errorCode == 6) {
                activity.actionDialog.dismiss();
                if (NetworkUtil.isNetworkAvailable()) {
                    activity.queueNumber++;
                    activity.startQueue();
                    activity.logPointUser();
                } else {
                    activity.onStartFailed();
                }
                SimpleBIInfo.Creator creator = new SimpleBIInfo.
                        Creator(
                        "game_40", "云游戏运行页面")
                        .rese8("点击-排队过号弹窗-重新排队")
                        .gameId(activity.gameDetail.gameId);
                creator.rese2(String.valueOf(activity.cloudGameType != 8 ? 1 : 8))
                        .rese1(AppConfig2.getInstance().userId)
                        .submit();
                return;
            } else if (errorCode == 7
                    || errorCode == 8
                    || errorCode == 9) {
                activity.actionDialog.dismiss();
                return;
            } else if (errorCode == 10) {
                activity.actionDialog.dismiss();
                activity.queueNumber++;
                activity.startQueue();
                return;
            } else {
                return;
            }
        } else {
            // Option 1: codes 4, 303 and 406 only dismiss the dialog and keep the page.
            if (errorCode == 4
                    || errorCode == 303
                    || errorCode == 406) {
                activity.actionDialog.dismiss();
                return;
            } else if (errorCode == 7) {
                activity.actionDialog.dismiss();
                activity.showErrorDialog(2, activity);
                return;
            } else if (errorCode == 8) {
                activity.actionDialog.dismiss();
                return;
            } else if (errorCode == 9) {
                activity.actionDialog.dismiss();
                if (activity.inQueue) {
                    activity.queuePresenter.quitQueue(activity.gameDetail.gameId);
                    activity.reportQueueEnd(0,"全屏");
                }
            } else {
                // All remaining codes leave the queue if it is in one and finish the page; codes 3
                // and 6 first log the cancel event.
                if (errorCode == 3 || errorCode == 6) {
                    new SimpleBIInfo.
                            Creator(
                            "game_41", "云游戏运行页面")
                            .rese8("点击-排队过号弹窗-取消")
                            .rese2(activity.cloudGameType == 8 ? "8" : "1")
                            .gameId(activity.gameDetail.gameId)
                            .rese1(AppConfig2.getInstance().userId)
                            .submit();
                }
                if (activity.inQueue) {
                    activity.queuePresenter.quitQueue(activity.gameDetail.gameId);
                    activity.reportQueueEnd(0,"全屏");
                }
                activity.actionDialog.dismiss();
            }
        }
        // Reached by the customer-service path and by option 1 with codes other than 4, 303, 406,
        // 7 and 8.
        activity.finishPage();
    }
}
