/*
 * Applies the user's authorize or refuse outcome to the shared AppConfig flag, then either
 * continues the launch or stops it. Action 2 means refusal and any other value grants. The
 * showToast flag both shows a confirmation and decides whether to continue with the launcher's
 * gameDetail. On refusal, resetState saves the no-tip choice that AuthCheckCallback reads later.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.util.ToastUtils2;

class AuthorizeCallback implements ApiCallback {
    final CloudGameLauncher host;
    final int action;
    final boolean showToast;
    final boolean resetState;

    AuthorizeCallback(CloudGameLauncher host, int action, boolean showToast, boolean resetState) {
        this.host = host;
        this.action = action;
        this.showToast = showToast;
        this.resetState = resetState;
    }

    @Override
    public void connectFail(String msg) {
        ToastUtils2.showAt(msg);
        host.notifyLoadFailed();
        host.cancelLoading();
    }

    @Override
    public void fail(String msg, String code) {
        ToastUtils2.showAt(msg);
        host.notifyLoadFailed();
        host.cancelLoading();
    }

    @Override
    public void success(Object bean) {
        // The config flag is written before the activity check, so it changes even when the screen
        // is gone.
        if (action == 2) {
            if (showToast) ToastUtils2.showAt("已拒绝", 17);
            if (resetState) CloudGamePlayManager.saveNoTipLoginSelection();
            AppConfig.getInstance().authorized = false;
        } else {
            AppConfig.getInstance().authorized = true;
            if (showToast) ToastUtils2.showAt("授权成功", 17);
        }
        if (host.isActivityGone()) {
            return;
        }
        if (showToast) {
            host.setGameAndInit(host.gameDetail);
        } else {
            host.notifyLoadFailed();
            host.cancelLoading();
        }
    }

}
