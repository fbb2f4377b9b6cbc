/*
 * Option handler for the exit confirmation dialog, which it always dismisses. Option 1 logs a
 * cancel-exit event and keeps the page open. Any other option first leaves the queue if one is
 * active, then logs confirm-exit and run-page-exit events and finishes the page.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class LoadingExitCallback implements TipDialog.OnOptionClickListener {
    final BaseGameLoadingActivity activity;

    LoadingExitCallback(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionClick(int which) {
        // The dismiss comes before the branch, so the dialog closes on either choice.
        activity.exitDialog.dismiss();
        if (which == 1) {
            new SimpleBIInfo.Creator("game_3", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().channelId)
                    .rese8("点击 云游戏运行页面-退出游戏按钮-取消退出（xxx游戏名称）")
                    .gameId(activity.gameDetail.gameId)
                    .rese2(activity.cloudGameType != 7 ? String.valueOf(activity.cloudGameType) : "")
                    .submit();
        } else {
            // Only while inQueue is set is the queue quit for this game and its end reported with
            // 0 and "全屏"; this happens before the exit events are logged.
            if (activity.inQueue) {
                activity.queuePresenter.quitQueue(activity.gameDetail.gameId);
                activity.reportQueueEnd(0, "全屏");
            }
            new SimpleBIInfo.Creator("game_2", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().channelId)
                    .rese8("点击 云游戏运行页面-退出游戏按钮-确定退出（xxx游戏名称）")
                    .gameId(activity.gameDetail.gameId)
                    .rese2(activity.cloudGameType == 7 ? "" : String.valueOf(activity.cloudGameType))
                    .submit();
            new SimpleBIInfo.Creator("exit", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().channelId)
                    .rese8("退出 云游戏运行页面（xxx游戏名称）")
                    .rese2(activity.cloudGameType != 7 ? String.valueOf(activity.cloudGameType) : "")
                    .gameId(activity.gameDetail.gameId)
                    .submit();
        }
        // This repeats the branch test. finishPage runs after all logging, so gameDetail and
        // cloudGameType are read before the page closes.
        if (which != 1) {
            activity.finishPage();
        }
    }
}
