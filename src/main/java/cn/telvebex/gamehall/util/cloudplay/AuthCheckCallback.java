/*
 * Handles the reply to the cloud-login authorization check for one game and decides whether the
 * launcher can go straight to setGameAndInit or must first ask the user to authorize. Both failure
 * callbacks and an empty result end the same way: cancel loading, report the load as failed, then
 * post that starting has finished.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.CloudLoginBeen;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ToastUtils2;

class AuthCheckCallback implements ApiCallback {
    final CloudGameLauncher host;
    final GameDetail detail;

    AuthCheckCallback(CloudGameLauncher host, GameDetail detail) {
        this.host = host;
        this.detail = detail;
    }

    @Override
    public void connectFail(String msg) {
        host.cancelLoading();
        host.notifyLoadFailed();
        ToastUtils2.showAt(msg);
        host.postStartFinished();
    }

    @Override
    public void fail(String code, String msg) {
        host.cancelLoading();
        host.notifyLoadFailed();
        ToastUtils2.showAt(msg);
        host.postStartFinished();
    }

    @Override
    public void success(Object bean1) {
        // A null reply or a gone activity returns without the teardown calls that the other
        // failure paths make.
        if (bean1 == null) return;
        if (host.isActivityGone()) {
            return;
        }
        CloudLoginBeen cloudLoginBeen = (CloudLoginBeen) bean1;
        if (cloudLoginBeen.resultData == null) {
            host.cancelLoading();
            host.notifyLoadFailed();
            host.postStartFinished();
            return;
        }
        // An authFlag of "1" falls through to setGameAndInit. "2" does too, unless no no-tip
        // choice is saved, in which case the quick-login dialog is shown. Any other value,
        // including null, always shows the dialog.
        if (TextUtils.equals(cloudLoginBeen.resultData.authFlag, "1")) {
            LogUtil.log("CloudGameActivity ", "用户已经授权成功");
        } else if (TextUtils.equals(cloudLoginBeen.resultData.authFlag, "2")) {
            if (!CloudGamePlayManager.hasNoTipLoginSaved()) {
                host.showQuickLoginDialog(detail);
                return;
            }
        } else {
            host.showQuickLoginDialog(detail);
            return;
        }
        host.setGameAndInit(detail);
    }
}
