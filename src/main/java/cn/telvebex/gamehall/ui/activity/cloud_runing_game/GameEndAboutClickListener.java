/*
 * Click handler for the About entry on the game-end screen. It submits a gameend_8 BI event with
 * the user id and game id, then opens the intro page from the activity.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.util.AppUtils2;

class GameEndAboutClickListener implements View.OnClickListener {
    final BaseGamePlayTimeFinishActivity activity;

    GameEndAboutClickListener(BaseGamePlayTimeFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new SimpleBIInfo.Creator("gameend_8", "游戏结束页面")
                .rese1(AppConfig2.getInstance().userId).gameId(activity.gameDetail.gameId)
                .rese8("点击 游戏结束页面-关于").submit();
        AppUtils2.openIntroPage(activity);
    }
}
