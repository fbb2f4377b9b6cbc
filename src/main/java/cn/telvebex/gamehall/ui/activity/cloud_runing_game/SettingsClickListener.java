/*
 * Click handler for the play page's settings button, debounced through NoDoubleNetClickListener.
 * It logs a settings click, an exit from the run page and an entry into the settings page, each
 * with rese2 fixed at "1", and then opens the settings dialog.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Context;
import android.view.View;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;

class SettingsClickListener extends NoDoubleNetClickListener {
    final BaseSaasPlayActivity activity;

    /**
     * context and checkNetwork go straight to the NoDoubleNetClickListener constructor; this class
     * does not read them.
     */
    SettingsClickListener(BaseSaasPlayActivity activity, Context context, boolean checkNetwork) {
        super(context, checkNetwork);
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        new SimpleBIInfo.Creator("game_11", "云游戏运行页面")
                .rese1(AppConfig2.getInstance().channelId)
                .rese8("点击 云游戏运行页面-点我设置按钮")
                .rese2("1")
                .gameId(activity.gameId)
                .submit();
        new SimpleBIInfo.Creator("exit", "云游戏运行页面")
                .rese1(AppConfig2.getInstance().channelId)
                .gameId(activity.gameId)
                .rese2("1")
                .rese8("退出 云游戏运行页面（xxx游戏名称）")
                .submit();
        new SimpleBIInfo.Creator("enter", "云游戏设置页面")
                .rese8("进入 云游戏设置页面（xxx游戏名称）")
                .gameId(activity.gameId)
                .rese2("1")
                .submit();
        // The dialog opens after the three events. This follows FlowButtonClickListener's settings
        // path but reads activity.gameId instead of gameDetail.
        activity.showSettingDialog();
    }
}
