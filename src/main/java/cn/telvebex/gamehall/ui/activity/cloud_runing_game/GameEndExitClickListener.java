/*
 * Click handler for the Exit entry on the game-end screen. It first submits a gameend_1 BI event
 * with the user id, the game id and whether the session was a trial (是/否). The event also carries
 * buy-hint, pay-type, cloud-mode and code-flag values that CloudGamePlayManager derives from the
 * game detail. Then it finishes the page.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

class GameEndExitClickListener implements View.OnClickListener {
    final BaseGamePlayTimeFinishActivity activity;

    GameEndExitClickListener(BaseGamePlayTimeFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new SimpleBIInfo.Creator("gameend_1", "游戏结束页面")
                .rese1(AppConfig2.getInstance().userId).gameId(activity.gameDetail.gameId)
                .rese3(activity.gameTry ? "是" : "否")
                .rese4(CloudGamePlayManager.getBuyHint(activity, activity.gameDetail))
                .rese9(CloudGamePlayManager.getPayTypeLabel(activity, activity.gameDetail))
                .rese8("点击 游戏结束页面-退出").rese26(CloudGamePlayManager.getCloudModeCode(activity.gameDetail)).rese29(CloudGamePlayManager.getHasCodeFlag(activity.gameDetail))
                .submit();
        activity.finishPage();
    }
}
