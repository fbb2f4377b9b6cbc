/*
 * Handles the low-version dialog's button. It submits a BI click record only when the shown tip is
 * the low_version_tip string, then dismisses the dialog. It then either posts a CloudGameEvent,
 * when the dialog was opened from back, or cancels loading and notifies failure. postStartFinished
 * runs on every click.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本过低监听事件
 *
 */
class LowVersionDialogListener implements TipDialog.OnOptionClickListener {

    private String tip;
    private boolean fromBack;
    private int version;
    private CloudGameLauncher host;
    private TipDialog dialog;

    LowVersionDialogListener(CloudGameLauncher host, String tip, int version, TipDialog dialog, boolean fromBack) {
        this.host = host;
        this.tip = tip;
        this.version = version;
        this.dialog = dialog;
        this.fromBack = fromBack;
    }

    @Override
    public void onOptionClick(int option) {
        // The tip is compared with the resolved string resource, so the click is counted only for
        // that exact text; version goes into rese2.
        if (TextUtils.equals(tip, host.context.getResources().getString(R.string.low_version_tip))) {
            //系统版本过低弹窗好的提示
            new SimpleBIInfo.Creator("lowsystem_0", "系统版本过低提示弹窗")
                    .gameId(host.gameDetail.gameId)
                    .rese2(String.valueOf(version))
                    .rese8("点击 系统版本过低提示弹窗-好的按钮")
                    .submit();
        }
        dialog.dismiss();
        if (fromBack) {
            EventBus.getDefault().post(new CloudGameEvent());
        } else {
            host.cancelLoading();
            host.notifyLoadFailed();
        }
        host.postStartFinished();
    }
}
