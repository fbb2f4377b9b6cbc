/*
 * Handles the exit action of the floating cloud-game button. It submits a BI click event carrying
 * the user id, the game id and the game detail's string form. It then asks the activity to show
 * its exit confirmation dialog rather than leaving directly.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.widget.CloudGameFlowButton;

class CloudGameFlowExitListener implements CloudGameFlowButton.ButtonClickListener {
    final BaseCircuitActivity activity;

     CloudGameFlowExitListener(BaseCircuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int position) {
            new SimpleBIInfo.Creator("game_1", "云游戏运行页面").rese1(AppConfig2.getInstance().userId).gameId(activity.gameDetail.gameId).rese2("" + activity.gameDetail).
                    rese8("点击 云游戏运行页面-退出游戏按钮（xxx游戏名称）").submit();
            activity.showExitConfirmDialog();

    }
}
