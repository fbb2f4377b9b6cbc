/*
 * Handles both buttons of the start-up tip dialog built for one action code. It sends the matching
 * BI click event and dismisses host.currentDialog. On confirm it routes the user to a direct game
 * launch, a download or a payment page, chosen by the action code and the game's cloudMode and
 * guideRule. Unless the host is switching lines, it then reports a load failure, hides loading and
 * posts start finished; while switching lines it posts a CloudGameEvent instead.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.cloud.play.DownloadHelper;
import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.ui.activity.web.WebActivity;
import cn.telvebex.gamehall.util.AppContextHolder;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

class StartDialogListener implements TipDialog.OnOptionClickListener {

    final CloudGameLauncher host;
    /**
     * Selects the BI event and the confirm route; codes without a case only skip BI, and 120 or
     * 140 also skip all routing.
     */
    final int actionCode;
    /**
     * Dialog message; on the fallback confirm path it must be non-null, since contains() is called
     * on it to detect the client-download prompt.
     */
    final String promptText;

    StartDialogListener(CloudGameLauncher host, int actionCode, String promptText) {
        this.host = host;
        this.actionCode = actionCode;
        this.promptText = promptText;
    }

    @Override
    public void onOptionClick(int whichButton) {
        // Any value other than 1 counts as confirm, so only button 1 takes the cancel branch.
        if (whichButton != 1) {// 确认按钮
            switch (actionCode) {
                case 106:
                    // Codes 106 and 105 also record the pay button text in rese4; host.gameDetail
                    // must be non-null because its gameId is read for every event.
                    new SimpleBIInfo.Creator("timeoutmember_2", "游戏时长不足弹窗（引导会员）")
                            .rese8("点击 游戏时长不足弹窗（引导会员）-开通会员")
                            .rese4(CloudGamePlayManager.getPayButtonText(host.context, host.gameDetail, host.vipInfo))
                            .gameId(host.gameDetail.gameId).submit();
                    break;
                case 105:
                    new SimpleBIInfo.Creator("timeoutpacket_2", "游戏时长不足弹窗（引导时长包）")
                            .rese8("点击 游戏时长不足弹窗（引导时长包）-购买时长")
                            .rese4(CloudGamePlayManager.getPayButtonText(host.context, host.gameDetail, host.vipInfo))
                            .gameId(host.gameDetail.gameId).submit();
                    break;
                case 102:
                case 103:
                case 104:
                    new SimpleBIInfo.Creator("memberclasslow_2", "会员等级不足弹窗")
                            .rese8("点击 会员等级不足弹窗-开通会员")
                            .gameId(host.gameDetail.gameId).submit();
                    break;
            }
            // Dismissed on every confirm, whatever the action code, before any page or download is
            // started.
            host.currentDialog.dismiss();
            if (actionCode == 110) {
                // 点击广告
                LogUtil.debug("CloudGameActivity ", "广告游戏");
                // Action code 110 sends its own BI event and opens the game directly, skipping the
                // login and payment routing below.
                new SimpleBIInfo.Creator("timeoutdown_2", "游戏时长不足弹窗（引导下载）")
                        .rese8("点击 游戏时长不足弹窗（引导下载）-下载游戏")
                        .gameId(host.gameDetail.gameId).submit();

                host.openGameDirectly();
            } else if (actionCode != 120 && actionCode != 140) {
                LogUtil.debug("CloudGameActivity ", "非广告游戏");
                // 非广告
                if (!LoginManager.getInstance().isLoggedIn()) {
                    LogUtil.debug("CloudGameActivity ", "注册登录监听");
                    host.registerEventBus();
                }

                // cloudMode 5 always fetches a download URL. cloudMode 6 branches on guideRule:
                // for example, guideRule 3 opens the download list, and any value outside 0 to 4
                // does nothing. All other modes use the prompt text.
                if (host.gameDetail.cloudMode == 5) {
                    DownloadHelper helper = new DownloadHelper();
                    helper.fetchDownloadUrl(AppContextHolder.getAppContext(), host.gameDetail.gameId);
                } else if (host.gameDetail.cloudMode == 6) {
                    if (host.gameDetail.guideRule == 0 || host.gameDetail.guideRule == 1) {
                        Intent intent = new Intent(host.context, WebActivity.class);
                        intent.putExtra("url", "https://pay.example/html/payforApp/paysdk");
                        host.context.startActivity(intent);
                    } else if (host.gameDetail.guideRule == 2) {
                        DownloadHelper helper = new DownloadHelper();
                        helper.fetchDownloadUrl(AppContextHolder.getAppContext(), host.gameDetail.gameId);
                    } else if (host.gameDetail.guideRule == 3) {
                        new DownloadHelper().queryDownloadList(host.context);
                    } else if (host.gameDetail.guideRule == 4) {
                        new DownloadHelper().openDownloadUrl(host.context, host.gameDetail.downloadPath);
                    }
                }else {
                    if (promptText.contains("下载客户端")) {//分省SDK下载客户端引导
                        new SimpleBIInfo.Creator(
                                "timeoutdownprosdk_1", "时长用完下载客户端弹窗（分省SDK）")
                                .rese8("点击  时长用完下载客户端弹窗（分省SDK）-确定")
                                .gameId(host.gameDetail.gameId).submit();
                        // A bad URL, or no app able to view it, is caught and printed, so the
                        // failure cleanup below still runs.
                        try {
                            Uri uri = Uri
                                    .parse(AppConfig.getInstance().clientDownloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            host.context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The payment page opens with a "playGame" marker in its arguments,
                        // alongside the game detail and VIP info.
                        Bundle args = new Bundle();
                        args.putString("playGame", "playGame");
                        CloudGamePlayManager.openPaymentPage(host.context, args, host.gameDetail, host.vipInfo);
                    }
                }
            }
            // Skipped while switching lines; in that case only the CloudGameEvent at the end is
            // posted.
            if (!host.isLineSwitching) {
                host.notifyLoadFailed();// 启动游戏失败0
                host.cancelLoading();
                host.postStartFinished();
            }
        } else {// 取消按钮
            // Cancel logs BI only for 106 and 105, then dismisses the dialog and runs the same
            // failure cleanup as confirm.
            switch (actionCode) {
                case 106:
                    new SimpleBIInfo.Creator("timeoutmember_1", "游戏时长不足弹窗（引导会员）")
                            .rese8("点击 游戏时长不足弹窗（引导会员）-取消")
                            .rese4(CloudGamePlayManager.getPayButtonText(host.context, host.gameDetail, host.vipInfo))
                            .gameId(host.gameDetail.gameId).submit();
                    break;
                case 105:
                    new SimpleBIInfo.Creator("timeoutpacket_1", "游戏时长不足弹窗（引导时长包）")
                            .rese8("点击 游戏时长不足弹窗（引导时长包）-取消")
                            .rese4(CloudGamePlayManager.getPayButtonText(host.context, host.gameDetail, host.vipInfo))
                            .gameId(host.gameDetail.gameId).submit();
                    break;
            }
            host.currentDialog.dismiss();
            if (!host.isLineSwitching) {
                host.notifyLoadFailed();// 启动游戏失败1
                host.cancelLoading();
                host.postStartFinished();
            }
        }
        // Posted after either button while switching lines, once the dialog is already dismissed.
        if (host.isLineSwitching) {
            EventBus.getDefault().post(new CloudGameEvent());
        }
    }
}
