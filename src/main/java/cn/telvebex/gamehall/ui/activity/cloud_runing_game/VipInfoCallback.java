/*
 * Decides from the user's VIP rights whether the circuit manager may start or a time-lack dialog
 * must be shown. It builds a PlayGameWayEntity from the game detail and rights, then branches on
 * gameStatusType. Each shortage status returns after showing a dialog with matching text and
 * buttons, and the circuit manager is not started on that path. Statuses 100, 101 and 109 set
 * MemberType and start the manager. Any other status, or a failed query, starts it directly. Every
 * path stops early once the activity is destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.cloud.play.GameQueueManager;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.rsp.game.PlayGameWayEntity;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

class VipInfoCallback implements GameQueueManager.VipCallback {
    /**
     * The task that issued the query; its activity field is the same activity used throughout.
     */
    final CircuitVipCheckTask holder;

    VipInfoCallback(CircuitVipCheckTask c) { this.holder = c; }

    @Override
    public void onVipInfo(UserVipInfoBeen _vipInfo){
        BaseCircuitActivity activityInstance = holder.activity;
        if (activityInstance.destroyed) {
            return;
        } else {
            final UserVipInfoBeen.ResultDataBean vipRights = _vipInfo.resultData;
            // Only gameStatusType is read from the built entity; it alone chooses the branch
            // below.
            final PlayGameWayEntity way = CloudGamePlayManager.buildPlayGameWay(activityInstance.gameDetail, vipRights);
            final int type0 = way.gameStatusType;
            LogUtil.log("BaseCircuitActivity", "---------------------------------------" + type0);
            // Status 109 skips every dialog check and goes straight to setting MemberType and
            // starting the manager.
            if (type0 != 109) {
                // Statuses 120 and 140 offer exit and login buttons; 120 and 130 put the
                // configured trial minutes into the message.
                if (type0 == 120) {
                   final String msg = "会员游戏仅可试玩"+ AppConfig2.getInstance().trialMinutes + "分钟哦\n您的试玩时长已用完";
                    BaseCircuitActivity a5 = holder.activity;
                    a5.showTipDialog(msg, a5.getString(R.string.game_lacking_dialog_exit), holder.activity.getString(R.string.game_lacking_need_login), type0, vipRights);
                    return;
                }else if (type0 == 130) {
                    final String msg= "会员游戏仅可试玩"+ AppConfig2.getInstance().trialMinutes + "分钟哦\n您的试玩时长已用完";
                    BaseCircuitActivity a4 = holder.activity;
                    a4.showTipDialog(msg,"再想想",a4.getString(R.string.open_vip), type0, vipRights);
                    return;
                }else if(type0 == 140){
                    BaseCircuitActivity a3 = holder.activity;
                    a3.showTipDialog(a3.getString(R.string.unlogin_user_leaktime_for_nomember_game),a3.getString(R.string.game_lacking_dialog_exit),holder.activity.getString(R.string.game_lacking_need_login), type0, vipRights);
                    return;
                } else {
                    // Statuses 100 to 107 are handled here; any other value falls to the default
                    // case.
                    switch (type0) {
                        // A break, not a return, so 100 and 101 leave the switch and reach the
                        // MemberType assignment below.
                        case 100:
                        case 101:
                            break;
                        // Statuses 102 to 106 each map to one message and one purchase button;
                        // every one of them returns without starting the manager.
                        case 102:
                            BaseCircuitActivity animaVip = holder.activity;
                            animaVip.showTipDialog(animaVip.getString(R.string.game_time_yc_card), "再想想", animaVip.getString(R.string.buy_yc_card), type0, vipRights);
                            return;
                        case 103:
                            BaseCircuitActivity animaDen = holder.activity;
                            animaDen.showTipDialog(animaDen.getString(R.string.game_time_sn_card), "再想想", animaDen.getString(R.string.buy_sc_card), type0, vipRights);
                            return;
                        case 104:
                            BaseCircuitActivity animaVip0 = holder.activity;
                            animaVip0.showTipDialog(animaVip0.getString(R.string.game_time_mh_card),"再想想",animaVip0.getString(R.string.buy_mc_card), type0, vipRights);
                            return;
                        case 105:
                            BaseCircuitActivity animamer = holder.activity;
                            animamer.showTipDialog(animamer.getString(R.string.game_time_lacking), "再想想", animamer.getString(R.string.buy_time), type0, vipRights);
                            return;
                        case 106:
                            BaseCircuitActivity animaBee = holder.activity;
                            animaBee.showTipDialog(animaBee.getString(R.string.game_time_lacking), "再想想", animaBee.getString(R.string.open_vip), type0, vipRights);
                            return;
                        // Status 107 asks resolveTargetMeal for the offer to show; for example, a
                        // result of 104 shows the same text and button as status 104.
                        case 107:
                            // Every branch of the inner switch returns, so status 107 never falls
                            // through to the outer default.
                            int mealKind = CloudGamePlayManager.resolveTargetMeal(activityInstance.gameDetail, vipRights);
                            switch (mealKind) {
                                case 102:
                                    BaseCircuitActivity miniPark = holder.activity;
                                    miniPark.showTipDialog(miniPark.getString(R.string.game_time_yc_card), "再想想", miniPark.getString(R.string.buy_yc_card), type0, vipRights);
                                    return;
                                case 103:
                                    BaseCircuitActivity cleverKit = holder.activity;
                                    cleverKit.showTipDialog(cleverKit.getString(R.string.game_time_sn_card), "再想想", cleverKit.getString(R.string.buy_sc_card), type0, vipRights);
                                    return;
                                case 104:
                                    BaseCircuitActivity sparkBlast = holder.activity;
                                    sparkBlast.showTipDialog(sparkBlast.getString(R.string.game_time_mh_card), "再想想", sparkBlast.getString(R.string.buy_mc_card), type0, vipRights);
                                    return;
                                case 105:
                                    BaseCircuitActivity dotTime = holder.activity;
                                    dotTime.showTipDialog(dotTime.getString(R.string.game_time_lacking2), "再想想", dotTime.getString(R.string.buy_time), type0, vipRights);
                                    return;
                                case 106:
                                    BaseCircuitActivity openVipKit = holder.activity;
                                    openVipKit.showTipDialog(openVipKit.getString(R.string.game_time_lacking2), "再想想", openVipKit.getString(R.string.open_vip), type0, vipRights);
                                    return;
                                // With no matching offer, vipFlag chooses between buying time for
                                // VIP users and opening VIP for others.
                                default:
                                    if (vipRights.memberRights.vipFlag) {
                                        BaseCircuitActivity bankBlock = holder.activity;
                                        bankBlock.showTipDialog(bankBlock.getString(R.string.game_time_lacking2), "再想想", bankBlock.getString(R.string.buy_time), type0, vipRights);
                                        return;
                                    } else {
                                        BaseCircuitActivity loanflow = holder.activity;
                                        loanflow.showTipDialog(loanflow.getString(R.string.game_time_lacking2), "再想想", loanflow.getString(R.string.open_vip), type0, vipRights);
                                        return;
                                    }
                            }
                        // Unrecognized statuses start the circuit manager without setting
                        // MemberType.
                        default:
                            activityInstance.circuitManager.start();
                            return;
                    }
                }
            }
            // Status 101 gets MemberType 2; 100 and 109 get 1. Then the manager starts.
            if (type0 == 101) {
                vipRights.memberRights.MemberType = 2;
            } else {
                vipRights.memberRights.MemberType = 1;
            }
            BaseCircuitActivity showTimer = holder.activity;
            showTimer.circuitManager.start();
        }
    }

    @Override
    public void onVipFailed(){
        BaseCircuitActivity activityFail = holder.activity;
        if (activityFail.destroyed){
            return;
        }
        activityFail.circuitManager.start();
    }
}
