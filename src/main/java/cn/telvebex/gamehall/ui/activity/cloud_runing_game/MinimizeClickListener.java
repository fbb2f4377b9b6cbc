/*
 * Click handler for the queue page's minimize button that only logs an event. rese2 is "8" when
 * cloudGameType is 8 and "1" for any other type, so type 7 gives "1".
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;

class MinimizeClickListener implements View.OnClickListener {
    final BaseGameLoadingActivity activity;

    MinimizeClickListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new SimpleBIInfo.Creator("game_54", "云游戏运行页面")
                .gameId(activity.gameDetail.gameId)
                .rese2(activity.cloudGameType != 8 ? "1" : "8")
                .rese8("点击 排队页面-最小化按钮")
                .rese1(AppConfig2.getInstance().channelId)
                .submit();
    }
}
