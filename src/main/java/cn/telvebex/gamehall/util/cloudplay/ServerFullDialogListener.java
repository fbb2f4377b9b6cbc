/*
 * Handles the server-full dialog built by TokenCallback: any click dismisses it and posts a
 * CloudGameEvent on the default EventBus. The TokenCallback argument is not kept.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务器已满的事件监听
 *
 */
class ServerFullDialogListener implements TipDialog.OnOptionClickListener {

    private TipDialog dialog;

    ServerFullDialogListener(TokenCallback outer, TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int option) {
        dialog.dismiss();
        EventBus.getDefault().post(new CloudGameEvent());
    }
}
