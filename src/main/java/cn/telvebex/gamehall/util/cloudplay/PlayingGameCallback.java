/*
 * Handles the answer to the query for what the account is already playing before a cloud game
 * starts. A failure, an empty terminal or an unexpected response starts the game at once.
 * Otherwise a two-button dialog is shown. When isSpecialGameType accepts the terminal, the dialog
 * offers to resume or replace the running game, and ContinueClickListener handles the press. For
 * any other terminal, the dialog names that terminal and reports a BI event, and continuing stops
 * the remote game first.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.otherplaying.OtherDevicePlayingGameRspBean;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class PlayingGameCallback implements ApiCallback {
    final CloudGameLauncher activity;
    final int mode;

    PlayingGameCallback(CloudGameLauncher activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void connectFail(String msg) {
        // The query can outlive the page, so nothing is started once the activity is gone.
        if (activity.isActivityGone()) return;
        activity.startGame(activity.gameDetail, mode);
    }

    @Override
    public void fail(String code, String msg) {
        if (activity.isActivityGone()) return;
        activity.startGame(activity.gameDetail, mode);
    }

    @Override
    public void success(Object rsp) {
        if (activity.isActivityGone()) return;
        if (rsp instanceof OtherDevicePlayingGameRspBean) {
            OtherDevicePlayingGameRspBean bean = (OtherDevicePlayingGameRspBean) rsp;
            if (bean.resultData != null && !TextUtils.isEmpty(bean.resultData.terminal)) {
                boolean isSpecial = CloudGamePlayManager.isSpecialGameType(bean.resultData.terminal);
                if (isSpecial) {
                    // Cleared so the next continue click passes ContinueClickListener's isReady
                    // check.
                    activity.isReady = false;
                    LogUtil.log("CloudGameActivity ", "H5或者小屏端的实例");
                    // Only one dialog is held in currentDialog, so a showing one is closed before
                    // it is replaced.
                    if (activity.currentDialog != null && activity.currentDialog.isShowing())
                        activity.currentDialog.dismiss();
                    activity.cancelLoading();
                    String tip;
                    boolean reconnect = false;
                    // Reconnect is offered only when the running game is this game and
                    // reconnectSupport is "1". Otherwise the dialog warns that continuing closes
                    // the running game and names that game when it differs.
                    if (TextUtils.equals(bean.resultData.gameId, activity.gameDetail.gameId)
                        && TextUtils.equals(bean.resultData.reconnectSupport, "1")) {
                        reconnect = true;
                        tip = "你的账号已在云端启动当前游戏，是否继续？";
                        activity.currentDialog = new TipDialog.TipDialogBuilder()
                            .createDoubleButtonDialog(activity.context, tip, "取消", activity.context.getString(R.string.game_runing_continue_play));
                    } else {
                        if (TextUtils.equals(bean.resultData.gameId, activity.gameDetail.gameId)) {
                            tip = "你的账号已在云端启动当前游戏，继续启动将关闭原游戏";
                        } else {
                            tip = "你的账号已在玩《" + bean.resultData.gameName + "》，继续启动将关闭原游戏";
                        }
                        activity.currentDialog = new TipDialog.TipDialogBuilder()
                            .createDoubleButtonDialog(activity.context, tip, "取消", "继续启动");
                    }
                    activity.currentDialog.setListener(new ContinueClickListener(this, reconnect, bean));
                    activity.cancelLoading();
                } else {
                    if (activity.currentDialog != null && activity.currentDialog.isShowing())
                        activity.currentDialog.dismiss();
                    activity.cancelLoading();
                    // The name from getTerminalName is used in both the BI event and the dialog
                    // text.
                    String terminal = CloudGamePlayManager.getTerminalName(bean.resultData);
                    new SimpleBIInfo.Creator("switchgame_0", "移屏玩其他游戏弹窗")
                        .rese8("进入 移屏玩其他游戏弹窗")
                        .gameId(bean.resultData.gameId)
                        .rese12(terminal)
                        .rese10(activity.gameDetail.gameId)
                        .submit();
                    activity.currentDialog = new TipDialog.TipDialogBuilder().createDoubleButtonDialog(activity.context,
                        "你的账号正在示例平台" + terminal + "端玩《" + bean.resultData.gameName + "》，继续启动将关闭" + terminal + "端游戏", "取消", "继续启动");
                    activity.currentDialog.setListener(which -> {
                        activity.currentDialog.dismiss();
                        // Choice 1 abandons the start. Any other choice stops the remote game, and
                        // SwitchFallbackCallback then starts this one whatever the stop result.
                        if (which == 1) {
                            activity.resetClickGuard();
                            activity.cancelLoading();
                            activity.postStartFinished();
                        } else {
                            String type = bean.resultData.cloudType;
                            String gameId = bean.resultData.gameId;
                            // Same bid rule as ContinueClickListener: the current game's bid for
                            // cloudType "1", a fixed bid otherwise.
                            String bid = "1".equals(type) ? activity.gameDetail.bid : "LP593BP5527";
                            String cid = bean.resultData.cid;
                            activity.taskQueue.stopGame(type, gameId, bid, cid, new SwitchFallbackCallback(this, bean, terminal, mode));
                        }
                    });
                    // Unlike the special-type dialog, this one ignores back and outside touches,
                    // so one of the two buttons must be pressed.
                    activity.currentDialog.setCancelable(false);
                    activity.currentDialog.setCanceledOnTouchOutside(false);
                }
                // Both branches end here with the dialog shown; the start now waits for a button
                // press.
                activity.currentDialog.show();
                return;
            }
        }
        // Reached when the response is not the expected bean or has no terminal.
        activity.startGame(activity.gameDetail, mode);
    }
}
