/*
 * Handles a button press on the dialog that PlayingGameCallback shows for a game already running
 * in the cloud. Choice 2 either resumes the running session (reconnect) or stops it through
 * stopGame and lets ResumeCallback relaunch. Any other choice closes the dialog and ends the start
 * attempt.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.model.bean.otherplaying.OtherDevicePlayingGameRspBean;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class ContinueClickListener implements TipDialog.OnOptionClickListener {
    final PlayingGameCallback owner;
    final boolean reconnect;
    final OtherDevicePlayingGameRspBean rspBean;

    ContinueClickListener(PlayingGameCallback owner, boolean reconnect, OtherDevicePlayingGameRspBean rspBean) {
        this.owner = owner;
        this.reconnect = reconnect;
        this.rspBean = rspBean;
    }

    @Override
    public void onOptionClick(int which) {
        if (which == 2) {
            if (reconnect) {
                owner.activity.currentDialog.dismiss();
                owner.activity.handler.remove(owner.activity.delayedTask);
                owner.activity.handler.postDelayed(owner.activity.delayedTask, 1000);
                owner.activity.postLaunchStage(owner.activity.gameDetail, owner.mode);
                return;
            }
            // isReady stops a second click while the stop request is in flight;
            // PlayingGameCallback clears it before the dialog is shown, and ResumeCallback clears
            // it again on failure.
            if (owner.activity.isReady) {
                LogUtil.log("CloudGameActivity ", "已经调用过了");
                return;
            }
            owner.activity.isReady = true;

            String terminal = rspBean.resultData.cloudType;
            String gameId = rspBean.resultData.gameId;
            // A cloudType of "1" uses the current game's bid; any other type sends a fixed bid.
            String bid = "1".equals(terminal) ? owner.activity.gameDetail.bid : "LP593BP5527";
            String cid = rspBean.resultData.cid;
            owner.activity.taskQueue.stopGame(terminal, gameId, bid, cid, new ResumeCallback(this));
        } else {
            owner.activity.cancelLoading();
            owner.activity.currentDialog.dismiss();
            owner.activity.postStartFinished();
        }
    }
}
