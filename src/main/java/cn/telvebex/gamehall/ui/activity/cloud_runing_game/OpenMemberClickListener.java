package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

class OpenMemberClickListener extends NoDoubleNetClickListener {
    final BaseGameLoadingActivity activity;

    OpenMemberClickListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Clicks count only while queued (the button sits on the queue panel).
        if (!activity.inQueue) return;
        // rese2 is "8" only for cloud game type 8, else "1". rese4 records the buy button text.
        new SimpleBIInfo.Creator("game_44", "云游戏运行页面")
                .gameId(activity.gameDetail.gameId)
                .rese8("点击 排队页面-开通会员")
                .rese4(CloudGamePlayManager.getPayButtonText(activity, activity.gameDetail, activity.vipInfo))
                .rese2(activity.cloudGameType != 8 ? "1" : "8")
                .rese1(AppConfig2.getInstance().channelId)
                .submit();
        // Both queue flags are cleared after the event is logged, then the payment page opens.
        activity.inQueue = false;
        activity.queueActive = false;
        activity.launchPlayActivity();
    }
}
