/*
 * Applies the result of refreshing a user's play record and VIP rights to a running play activity.
 * A success rebuilds playWay from the game detail and the new VIP info. It subtracts the time
 * already used in the trial view from the remaining time, then sets the tip text and the trial
 * countdown according to playWay.gameWayAboutRecordTime. Failures either start the real-name
 * check, block play with a dialog that only allows exiting, or stop the trial and call restartGame
 * with code 6. Nothing happens once the activity is destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.dialog.TipDialog;
import cn.telvebex.gamehall.widget.game.TrialUserDragView;

class PlayGameUpdateCallback implements ApiCallback {
    final BasePlayGameActivity activity;
    /**
     * When false, a running member countdown is resumed with the new remaining time; when true, it
     * is stopped and reloaded with the new data.
     */
    final boolean restart;

    PlayGameUpdateCallback(BasePlayGameActivity a, boolean r) { this.activity = a; this.restart = r; }

    @Override
    public void connectFail(String msg){
        BasePlayGameActivity failNetworkInstance = activity;
        if (failNetworkInstance.destroyed) {
            return;
        }
        // The trial timer is stopped before restarting so it does not keep counting against the
        // old session.
        if (failNetworkInstance.trialView != null) {
            TrialUserDragView dragInstance = activity.trialView;
            dragInstance.stopTrial();
        }
        LogUtil.log("CloudGameActivity", "更新失败"+msg);
        activity.restartGame(activity.cloudGameType,new int[]{6});
    }

    /**
     * The dialog has a single button, so the option value is ignored and any click exits the game.
     */
    private void onExitClick(int option) {
        activity.exitGame();
    }
    @Override
    public void fail(String msg, String type){
        BasePlayGameActivity failInstance = activity;
        if (failInstance.destroyed) {
            return;
        } else {
            // Code 020136 hands control to the activity's real-name check; no restart happens on
            // this path.
            if (TextUtils.equals(type,"020136")){
                failInstance.checkRealName();
            }else if (TextUtils.equals(type,"020137")){
                TipDialog realNameTip = new TipDialog.TipDialogBuilder().setContentText(R.id.dialog_content_id,(CharSequence)"温馨提示").setTip(R.id.dialog_content2_id,"根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，未成年用户仅可在每周五、六、日及法定节假日20点至21点玩游戏，当前时间禁止游戏").setLayoutId(R.layout.pay_limit_dialog).setFirstButton(R.id.dialog_button1_id, "退出游戏").setContext(activity).build();
                // Back is consumed by the key listener, so this button is the only way the dialog
                // leads anywhere.
                realNameTip.setListener(option -> onExitClick(option));
                realNameTip.setOnKeyListener(new BackKeyListener(this));
                realNameTip.show();
            }else{
                if (failInstance.trialView != null) {
                    TrialUserDragView dragInstance = activity.trialView;
                    dragInstance.stopTrial();
                }
                LogUtil.log("CloudGameActivity", "更新失败"+ msg);
                activity.restartGame(activity.cloudGameType,new int[]{6});
            }
        }
    }

    @Override
    public void success(Object payload){
        BasePlayGameActivity arrangeInstance = activity;
        if (arrangeInstance.destroyed) {
            return;
        } else {
            // A null payload is treated like a failure and restarts the game with code 6.
            if (payload == null) {//没有状态
                arrangeInstance.restartGame(arrangeInstance.cloudGameType, new int[]{6});
            }else{
                activity.prepareRecord();
                final UserVipInfoBeen vipInfoEnvelope = (UserVipInfoBeen)payload;
                LogUtil.log("CloudGameActivity", "更新用户uid,设置时长");
                activity.vipInfo = (UserVipInfoBeen.ResultDataBean) vipInfoEnvelope.resultData;
                activity.playWay = CloudGamePlayManager.buildPlayGameWay(activity.gameDetail,activity.vipInfo);
                // Value 17 restarts at once, before finishEntity or the remaining time are
                // touched.
                if (activity.playWay.gameWayAboutRecordTime == 17){
                    activity.restartGame(activity.cloudGameType,new int[]{6});
                    return;
                }
                activity.finishEntity = CloudGamePlayManager.resolveGameFinishTip(activity.gameDetail, activity.playWay, activity.finishEntity, activity.vipInfo, activity.cloudGameType, activity.uiHandler);
                long elapsedMillis = 0;
                // Elapsed time is counted only when a trial view exists and has a positive start
                // time; otherwise nothing is subtracted.
                if (activity.trialView != null   && activity.trialView.getStartTime() > 0){
                    elapsedMillis = System.currentTimeMillis() - activity.trialView.getStartTime();
                    LogUtil.log("CloudGameActivity", "减去游戏已经使用的时长" + elapsedMillis);
                }
                LogUtil.log("CloudGameActivity", "当前查询到的用户时长权益的时长" + activity.playWay.currentRemainTime);
                long remainTime = activity.playWay.currentRemainTime;
                // The subtraction only happens when it cannot go negative; for example, 600000
                // remaining and 120000 elapsed gives 480000, but 60000 remaining and 120000
                // elapsed leaves 60000 unchanged.
                if (remainTime >= elapsedMillis){
                    remainTime = remainTime - elapsedMillis;
                }
                activity.playWay.currentRemainTime = remainTime;
                LogUtil.log("CloudGameActivity", "当前用户可以继续使用的具体游戏时长"+remainTime);
                CloudGamePlayManager.getPayButtonText(activity,activity.gameDetail,activity.vipInfo);

                LogUtil.log("CloudGameActivity", "============"+activity.playWay.gameWayAboutRecordTime);
                int foldMeals = activity.playWay.gameWayAboutRecordTime;
                // Values 1, 7 and 8 set a fixed tip text and stop the trial countdown, so no time
                // is counted down for them.
                if (foldMeals == 1 || foldMeals == 7 || foldMeals == 8) {
                    if (foldMeals == 1){
                        // For value 1, freeSign equal to 1 selects the free-game text; any other
                        // freeSign shows an unlimited remaining-time pair.
                        if (activity.gameDetail.freeSign == 1){
                            activity.gameTipText = "你正在体验限免游戏，本次游戏不扣减时长";
                        }else{
                            activity.gameTipText = CloudGamePlayManager.buildColoredPair("游戏剩余时长 ","不限时");
                        }
                    }else{
                        activity.gameTipText = "本次游戏不消耗时长";
                    }
                    if (activity.trialView != null){
                        activity.trialView.stopTrial();
                    }
                }else if(foldMeals == 3){
                    if(activity.trialView != null){
                        activity.refreshRecordTime(1.0F);
                        activity.trialView.stopTrial();
                        activity.trialView.updateGameData(activity.playWay, (UserVipInfoBeen.ResultDataBean) vipInfoEnvelope.resultData);
                    }
                }else{
                    // For every other value, the countdown is touched only if the trial view
                    // exists and its timer is running.
                    if(activity.trialView != null && activity.trialView.timerRunning){
                        // Only 4, 9 and 16 refresh the record timer; all other values just log and
                        // leave the countdown alone.
                        if(foldMeals == 4 || foldMeals == 9 || foldMeals == 16) {
                            LogUtil.log("CloudGameActivity", "会员游戏刷新倒计时" + activity.playWay.gameWayAboutRecordTime);
                            activity.refreshRecordTime(1.0F);
                            // A non-restart refresh keeps the current countdown going with the
                            // recalculated remaining time and skips the reload.
                            if(!restart){
                                activity.trialView.resumeCountdown(activity.playWay.currentRemainTime);
                                return;
                            }
                            activity.trialView.stopTrial();
                            activity.trialView.updateGameData(activity.playWay, (UserVipInfoBeen.ResultDataBean) vipInfoEnvelope.resultData);
                        }else{
                            LogUtil.log("CloudGameActivity", "倒计时已经不在做暂停处理");
                        }
                    }
                }
            }
        }
    }
}
