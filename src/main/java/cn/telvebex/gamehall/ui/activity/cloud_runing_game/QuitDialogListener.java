/*
 * Handles the buttons of the exit-confirmation dialog. It dismisses the dialog, then submits an
 * analytics event with the game id and cloud game type. Option 1 logs a cancel event and keeps the
 * page open; any other option logs a confirm event and closes the page.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class QuitDialogListener implements TipDialog.OnOptionClickListener {
    final BaseCircuitActivity activity;

    QuitDialogListener(BaseCircuitActivity a) { this.activity = a; }

    @Override
    public void onOptionClick(int option){
        // The dialog is dismissed before the branch, so it closes whichever option was chosen.
        activity.exitConfirmDialog.dismiss();
        if (option == 1){
            new SimpleBIInfo.Creator("game_3","云游戏运行页面").rese8("点击 云游戏运行页面-退出游戏按钮-取消退出（xxx游戏名称）").gameId(activity.gameDetail.gameId).rese2(activity.gameDetail.cloudGameType + "").submit();
        }else {
            new SimpleBIInfo.Creator("game_2","云游戏运行页面").rese8("点击 云游戏运行页面-退出游戏按钮-确定退出（xxx游戏名称）").gameId(activity.gameDetail.gameId).rese2(activity.gameDetail.cloudGameType + "").submit();
        }
        // Only option 1 keeps the page; every other option value closes it.
        if (option != 1){
            activity.finishPage();
        }
    }
}
