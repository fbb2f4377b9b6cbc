/*
 * Serves as the option listener of a TipDialog. Whatever option is chosen, it dismisses that
 * dialog, posts a CloudGameEvent on the default EventBus, and ends the launcher's loading and
 * start sequence.
 */
package cn.telvebex.gamehall.util.cloudplay;

import org.greenrobot.eventbus.EventBus;

import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class DialogDismissCallback implements TipDialog.OnOptionClickListener {
    final CloudGameLauncher host;
    final TipDialog dialog;

    DialogDismissCallback(CloudGameLauncher host, TipDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int which) {
        dialog.dismiss();
        EventBus.getDefault().post(new CloudGameEvent());
        host.cancelLoading();
        host.postStartFinished();
    }

}
