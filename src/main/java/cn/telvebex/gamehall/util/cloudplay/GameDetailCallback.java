/*
 * Handles the game detail fetched before a cloud launch and chooses the next step. A successful
 * reply replaces the launcher's shared gameDetail with the server copy. Then cloudMode picks the
 * route: 2 fetches a download URL, 3 opens the detail's download URL, and any other mode either
 * shows a real-name dialog or moves on to checkCloudLogin. Each path that stops the launch calls
 * notifyLoadFailed and cancelLoading.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.cloud.play.DownloadHelper;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.history.StartPlayBean;
import cn.telvebex.gamehall.util.AppContextHolder;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ToastUtils2;

class GameDetailCallback implements ApiCallback {
    final CloudGameLauncher host;
    final GameDetail detail;

    GameDetailCallback(CloudGameLauncher host, GameDetail detail) {
        this.host = host;
        this.detail = detail;
    }

    @Override
    public void connectFail(String msg) {
        LogUtil.log("CloudGameActivity ", "获取游戏详情信息失败");
        // When the activity is gone, the reply is dropped with no toast and no teardown.
        if (host.isActivityGone()) {
            return;
        }
        ToastUtils2.show(msg);
        host.notifyLoadFailed();
        host.cancelLoading();
        host.postStartFinished();
    }

    @Override
    public void fail(String code, String msg) {
        LogUtil.log("CloudGameActivity ", "获取游戏详情信息失败" + code);
        if (host.isActivityGone()) {
            return;
        }
        ToastUtils2.show(code);
        host.notifyLoadFailed();
        host.cancelLoading();
        host.postStartFinished();
    }

    @Override
    public void success(Object bean1) {
        LogUtil.log("CloudGameActivity ", "外部获取成功");
        if (host.isActivityGone()) {
            return;
        }
        StartPlayBean startPlayBean = (StartPlayBean) bean1;
        if (startPlayBean != null && startPlayBean.resultData != null) {
            // host.gameDetail is shared state, so the checks and dialogs below read this server
            // copy and not the detail passed in.
            host.gameDetail = startPlayBean.resultData;
        } else {
            host.notifyLoadFailed();
            host.cancelLoading();
            host.postStartFinished();
            return;
        }
        if (host.gameDetail.cloudMode == 2) {
            DownloadHelper coolPadPlatform = new DownloadHelper();
            // Both download modes use the detail given at construction (gameId, downloadUrl), and
            // the cloud launch ends there.
            coolPadPlatform.fetchDownloadUrl(AppContextHolder.getAppContext(), detail.gameId);
            host.notifyLoadFailed();
            host.cancelLoading();
            host.postStartFinished();
        } else if (host.gameDetail.cloudMode == 3) {
            DownloadHelper coolPadPlatform = new DownloadHelper();
            coolPadPlatform.openUrl(AppContextHolder.getAppContext(), detail.downloadUrl);
            host.notifyLoadFailed();
            host.cancelLoading();
            host.postStartFinished();
        } else {
            // For real-name gating, noPushlishStatus "2" always blocks, and "1" blocks unless
            // certificateInGame is "1". For example, status "1" with certificate "0" shows
            // noPushlishDesc, while status "1" with certificate "1" falls through to the next
            // check.
            if ((TextUtils.equals(host.gameDetail.noPushlishStatus, "1") && !TextUtils.equals(host.gameDetail.certificateInGame, "1")) || TextUtils.equals(host.gameDetail.noPushlishStatus, "2")) {
                host.notifyLoadFailed();
                host.cancelLoading();
                host.showRealNameDialog(host.gameDetail, host.gameDetail.noPushlishDesc);
            } else if (TextUtils.equals(host.gameDetail.guideUserIdentifyFlag, "1") && !TextUtils.equals(host.gameDetail.certificateInGame, "1")) {

                // Reached only when the publishing status does not block. A guide flag of "1"
                // without an in-game certificate shows the fixed real-name notice instead of
                // server text.
                host.notifyLoadFailed();
                host.cancelLoading();
                host.showRealNameDialog(host.gameDetail, "根据国家法律法规要求，您需要完成实名认证才可以继续游戏！");
            } else {
                // Only this branch continues the launch. The two dialog branches above cancel
                // loading but do not post that starting has finished.
                host.checkCloudLogin(host.gameDetail);
            }
        }

    }

}
