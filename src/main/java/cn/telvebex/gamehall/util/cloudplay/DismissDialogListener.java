/*
 * Dialog option listener that closes its TipDialog on any button, posts a CloudGameEvent only
 * while the launcher reached through owner.callback is switching lines, and then always reports a
 * load failure and hides loading.
 */
package cn.telvebex.gamehall.util.cloudplay;

import org.greenrobot.eventbus.EventBus;

import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class DismissDialogListener implements TipDialog.OnOptionClickListener {

    final PresentTimeNextListener owner;
    final TipDialog dialog;

    DismissDialogListener(PresentTimeNextListener owner, TipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int whichButton) {
        dialog.dismiss();
        if (owner.callback.activity.isLineSwitching) {
            EventBus.getDefault().post(new CloudGameEvent());
        }
        owner.callback.activity.notifyLoadFailed();//启动游戏失败3
        owner.callback.activity.cancelLoading();
    }
}
