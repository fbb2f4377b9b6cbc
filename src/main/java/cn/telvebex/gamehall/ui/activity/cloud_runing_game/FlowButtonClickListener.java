/*
 * Click handler for the floating game button. Value 1 logs a settings click, an exit from the run
 * page and an entry into the settings page, then opens game settings. Any other value logs an
 * exit-game click and shows the exit dialog. Every event carries the game id, and rese2 holds the
 * cloud game type except when that type is 7.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.widget.CloudGameFlowButton;

class FlowButtonClickListener implements CloudGameFlowButton.ButtonClickListener {
    final BaseGameLoadingActivity activity;

    FlowButtonClickListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int which) {
        // Only 1 selects settings; every other value, not one fixed code, takes the exit path.
        if (which == 1) {
            // rese2 is empty for cloudGameType 7 and the type as text otherwise, so type 3 gives
            // "3". The three events are submitted in this order before settings open.
            new SimpleBIInfo.Creator("game_0", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().channelId)
                    .rese8("点击 云游戏运行页面-设置按钮（xxx游戏名称）")
                    .rese2(activity.cloudGameType == 7 ? "" : String.valueOf(activity.cloudGameType))
                    .gameId(activity.gameDetail.gameId)
                    .submit();
            new SimpleBIInfo.Creator("exit", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().channelId)
                    .gameId(activity.gameDetail.gameId)
                    .rese2(activity.cloudGameType == 7 ? "" : String.valueOf(activity.cloudGameType))
                    .rese8("退出 云游戏运行页面（xxx游戏名称）")
                    .submit();
            // Unlike the two run-page events, this settings-page entry event carries no channel
            // id.
            new SimpleBIInfo.Creator("enter", "云游戏设置页面")
                    .rese8("进入 云游戏设置页面（xxx游戏名称）")
                    .gameId(activity.gameDetail.gameId)
                    .rese2(activity.cloudGameType != 7 ? String.valueOf(activity.cloudGameType) : "")
                    .submit();
            activity.showGameSetting();
        } else {
            new SimpleBIInfo.Creator("game_1", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().channelId)
                    .gameId(activity.gameDetail.gameId)
                    .rese2(activity.cloudGameType != 7 ? String.valueOf(activity.cloudGameType) : "")
                    .rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）")
                    .submit();
            // The exit dialog's choice is handled by LoadingExitCallback, which finishes the page
            // on confirm.
            activity.showExitDialog();
        }
    }
}
