/*
 * Handles the low-version dialog shown during start. Every click submits a BI record with the
 * host's cloudGameType and dismisses the dialog. It then posts a GameStartTipEvent while the host
 * is launching, and otherwise cancels loading and notifies failure. Unlike
 * LowVersionDialogListener, it never calls postStartFinished.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.model.bean.GameStartTipEvent;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本过低时的点击触发
 *
 */
class LowVersionStartListener implements TipDialog.OnOptionClickListener {

    private CloudGameLauncher host;
    private TipDialog dialog;

    LowVersionStartListener(CloudGameLauncher host, TipDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int option) {
        //系统版本过低弹窗好的提示
        new SimpleBIInfo.Creator("lowsystem_0", "系统版本过低提示弹窗")
                .gameId(host.gameDetail.gameId)
                .rese2(String.valueOf(host.cloudGameType))
                .rese8("点击 系统版本过低提示弹窗-好的按钮")
                .submit();
        dialog.dismiss();
        if (host.isLaunching) {
            EventBus.getDefault().post(new GameStartTipEvent());
        } else {
            host.cancelLoading();
            host.notifyLoadFailed();
        }
    }
}
