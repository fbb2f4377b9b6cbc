/*
 * Reacts to any TipDialog option click by closing the dialog and ending the load through the
 * owning callback's activity.
 */
package cn.telvebex.gamehall.util.cloudplay;

import org.greenrobot.eventbus.EventBus;

import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class DialogButtonHandler implements TipDialog.OnOptionClickListener {
    final PlayResultCallback owner;
    final TipDialog dialog;

    DialogButtonHandler(final PlayResultCallback callback, final TipDialog dialog) {
        this.owner = callback;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(final int option) {
        dialog.dismiss();
        // The option value is ignored; a CloudGameEvent goes on the default EventBus only during a
        // line switch, before failure is reported.
        if (owner.activity.isLineSwitching) {
            EventBus.getDefault().post(new CloudGameEvent());
        }
        owner.activity.notifyLoadFailed();
        owner.activity.cancelLoading();
    }
}
