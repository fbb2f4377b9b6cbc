/*
 * Handles taps on the flow button of a BasePlayGameActivity. Button id 1 submits three
 * SimpleBIInfo reports and opens the settings dialog, and any other id submits one report and then
 * calls exitGame.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.widget.CloudGameFlowButton;

/**
 * 悬浮按钮点击：1 为设置按钮，打开设置页面；其余为退出按钮，触发退出流程。
 */
class FlowButtonListener implements CloudGameFlowButton.ButtonClickListener {

    final BasePlayGameActivity activity;

    FlowButtonListener(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int buttonId) {
        // Every report reads activity.gameDetail.gameId, so gameDetail must be set before the
        // button can be tapped. The three reports record the settings click, leaving the play page
        // and entering the settings page.
        if (buttonId == 1) {
            new SimpleBIInfo.Creator("game_0", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().reportSource).rese8("点击 云游戏运行页面-设置按钮（xxx游戏名称）")
                    .rese2(activity.cloudGameType + "").gameId(activity.gameDetail.gameId).submit();
            new SimpleBIInfo.Creator("exit", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().reportSource).gameId(activity.gameDetail.gameId).rese2(activity.cloudGameType + "").rese8("退出 云游戏运行页面（xxx游戏名称）").submit();

            new SimpleBIInfo.Creator("enter", "云游戏设置页面").rese8("进入 云游戏设置页面（xxx游戏名称）")
                    .gameId(activity.gameDetail.gameId).rese2(activity.cloudGameType + "").submit();
            activity.showSettingDialog();
        } else {
            new SimpleBIInfo.Creator("game_1", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().reportSource).rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").gameId(activity.gameDetail.gameId)
                    .rese2(activity.cloudGameType + "").submit();
            activity.exitGame();
        }
    }
}
