/*
 * Close callback of the settings web dialog: it logs an exit from the settings page, then makes
 * the floating button visible and restores its collapsed state.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.widget.dialog.web.GameSettingWebDialog;

class GameSettingsExitListener implements GameSettingWebDialog.CloseListener {
    final BaseGameLoadingActivity activity;

    GameSettingsExitListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        new SimpleBIInfo.Creator("exit", "云游戏设置页面")
                .gameId(activity.gameDetail.gameId)
                .rese2(activity.cloudGameType == 7 ? "" : String.valueOf(activity.cloudGameType))
                .rese8("退出 云游戏设置页面（xxx游戏名称）")
                .submit();
        // These are the same two steps LoadingDismissListener takes, so the button returns
        // whichever overlay closes.
        activity.flowButton.setVisibility(View.VISIBLE);
        activity.flowButton.restoreCollapse();
    }
}
