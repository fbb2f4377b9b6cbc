/*
 * Handles the light-play token reply. A usable reply needs a non-empty token and userIdPL.
 * fromCloud then decides the next step: the values are written into host.gameDetail before
 * launchGame, or they are passed to queryMemberRightsWithCallback. Error code 030066 shows a
 * non-cancelable server-full dialog instead of ending loading. Other failures cancel loading and
 * notify failure with code 7; the non-guard failures also submit a playerror BI record with rese2
 * fixed at "8".
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.LightPlayTokenInfo;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

/**
 * TOKEN回调
 *
 */
class TokenCallback implements ApiCallback {

    private CloudGameLauncher host;
    /**
     * True when the token feeds an immediate launch instead of a member rights query.
     */
    private boolean fromCloud;
    /**
     * Game id used in reports and in the rights query; it is independent of host.gameDetail, which
     * may be null here.
     */
    private String gameId;

    TokenCallback(CloudGameLauncher host, boolean fromCloud, String gameId) {
        this.host = host;
        this.fromCloud = fromCloud;
        this.gameId = gameId;
    }

    @Override
    public void connectFail(String reason) {
        LogUtil.log("CloudGameActivity ", "获取token失败" + reason);
        // Both notifyLoadFailed overloads run here, the plain one first and then code 7. This path
        // makes no activity check.
        host.notifyLoadFailed();
        host.cancelLoading();
        host.notifyLoadFailed(7);

        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(reason)
                .rese1(AppConfig2.getInstance().phoneType)
                .network(AppConfig2.getInstance().networkType)
                .rese9("member/userLp/v1.0.0.6/getUserToken")
                .gameId(gameId)
                .rese2("8")
                .rese10("err7")
                .submit();
    }

    @Override
    public void fail(String reason, String fromErrorCode) {
        LogUtil.log("CloudGameActivity ", "获取token失败" + reason + fromErrorCode);

        // Checked before the dialog is built, because the dialog needs the host's context.
        if (host.isActivityGone()) return;
        //获取token 失败的处理，游戏服务器已满时显示弹窗
        if (TextUtils.equals(fromErrorCode, "030066")) {
            // Server full: loading is not cancelled here. The dialog's button posts CloudGameEvent
            // instead, and reportPlayError records the error with type 8.
            TipDialog dialog = new TipDialog.TipDialogBuilder()
                    .setContentText(R.id.dialog_content_id, (CharSequence) "游戏服务器已满，\n请稍后再试")
                    .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                    .setLayoutId(R.layout.pay_result_dialog)
                    .setFirstButton(R.id.dialog_button1_id, "我知道了")
                    .setContext(host.context)
                    .build();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setListener(new ServerFullDialogListener(this, dialog));
            CloudGamePlayManager.reportPlayError(gameId, 8,
                    "0", 7, "", "游戏服务器已满，请稍后再试", false);
            return;
        }
        host.cancelLoading();
        host.notifyLoadFailed(7);
        // Unlike connectFail, rese6 carries the server error code.
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6(fromErrorCode)
                .reason(reason)
                .rese1(AppConfig2.getInstance().phoneType)
                .network(AppConfig2.getInstance().networkType)
                .rese9("member/userLp/v1.0.0.6/getUserToken")
                .gameId(gameId)
                .rese2("8")
                .rese10("err7")
                .submit();
    }

    @Override
    public void success(Object obj) {
        if (host.isActivityGone()) return;
        // Without a context the game cannot be launched, so the start fails; these early guards
        // send no BI record.
        if (host.context == null) {
            host.notifyLoadFailed();
            host.cancelLoading();
            return;
        }
        if (obj instanceof LightPlayTokenInfo) {
            LightPlayTokenInfo lightPlayTokenInfo = (LightPlayTokenInfo) obj;
            Object resultData = lightPlayTokenInfo.resultData;
            if (resultData == null) {
                host.notifyLoadFailed();
                host.cancelLoading();
                return;
            }
            LightPlayTokenInfo.Data data = (LightPlayTokenInfo.Data) resultData;
            String token = data.token;
            String userIdPL = data.userIdPL;
            // Both values are needed by either path below, so one empty value fails the start.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userIdPL)) {
                host.notifyLoadFailed();
                host.cancelLoading();
                return;
            }

            if (fromCloud) {
                // A missing gameDetail notifies failure here and cancels loading.
                if (host.gameDetail == null) {
                    host.notifyLoadFailed();
                    host.cancelLoading();
                    return;
                }
                host.gameDetail.mToken = token;
                host.gameDetail.userIdForLightPlay = userIdPL;
                host.launchGame();
            } else {
                // No direct launch: the member rights query receives gameId together with the
                // token and the user id.
                host.queryMemberRightsWithCallback(gameId, token, userIdPL);
            }
        } else {
            // Any other reply type fails with code 7, and the BI record has an empty reason.
            host.cancelLoading();
            host.notifyLoadFailed(7);
            new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                    .rese8("启动游戏报错")
                    .rese6("")
                    .reason("")
                    .rese1(AppConfig2.getInstance().phoneType)
                    .network(AppConfig2.getInstance().networkType)
                    .rese9("member/userLp/v1.0.0.6/getUserToken")
                    .gameId(gameId)
                    .rese2("8")
                    .rese10("err7")
                    .submit();
        }
    }
}
