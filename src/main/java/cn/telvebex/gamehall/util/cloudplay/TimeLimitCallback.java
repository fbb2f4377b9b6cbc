package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.member.vip.VipTypeChecker;
import cn.telvebex.gamehall.cloud.account.AccountHelper;

/**
 * Chooses the wording of the time-out dialog once the VIP type check succeeds. Every branch passes
 * the same dialogId, so the dialog's handling does not depend on which text was shown.
 */
class TimeLimitCallback implements VipTypeChecker.VipTypeListener {
    final PlayResultCallback host;
    final int dialogId;

    TimeLimitCallback(PlayResultCallback host, int dialogId) {
        this.host = host;
        this.dialogId = dialogId;
    }

    @Override
    public void success(int cloudVipResult) {
        // When cloudGameEnabled is off, no dialog is shown here. The flow goes through enableVip
        // instead, with a RetryPromptCallback wrapping this callback.
        if (!AppConfig.getInstance().cloudGameEnabled) {
            new AccountHelper().enableVip(new RetryPromptCallback(this));
            return;
        }
        // A non-empty clientDownloadUrl wins over account type and VIP state and offers the client
        // download.
        if (TextUtils.isEmpty(AppConfig.getInstance().clientDownloadUrl)) {
            // Account types 1 and 3 are offered membership. Any other type is offered to buy time.
            if (AppConfig.getInstance().accountType == 1 || AppConfig.getInstance().accountType == 3) {
                // The gifted-minutes text needs vipInfo and memberRights present, vipFlag false
                // and activeRights "28" or "-1". Otherwise the generic text is shown.
                if (host.activity.vipInfo != null && host.activity.vipInfo.memberRights != null && !host.activity.vipInfo.memberRights.vipFlag && (TextUtils.equals("28", host.activity.vipInfo.memberRights.activeRights) || TextUtils.equals("-1", host.activity.vipInfo.memberRights.activeRights))) {
                    host.activity.showTimeoutDialog("今日赠送" + host.activity.vipInfo.dailyTimeGiftTotal + "分钟已用完，是否开通会员继续游戏？", "取消", "确定", dialogId);
                } else {
                    host.activity.showTimeoutDialog("游戏时长已用完，是否开通会员继续游戏？", "取消", "确定", dialogId);
                }
            } else if (host.activity.vipInfo != null && host.activity.vipInfo.memberRights != null && !host.activity.vipInfo.memberRights.vipFlag && (TextUtils.equals("28", host.activity.vipInfo.memberRights.activeRights) || TextUtils.equals("-1", host.activity.vipInfo.memberRights.activeRights))) {
                host.activity.showTimeoutDialog("今日赠送" + host.activity.vipInfo.dailyTimeGiftTotal + "分钟已用完，是否购买时长继续游戏？", "取消", "确定", dialogId);
            } else {
                host.activity.showTimeoutDialog("游戏时长已用完，是否购买时长继续游戏？", "取消", "确定", dialogId);
            }
        } else {
            host.activity.showTimeoutDialog("游戏时长已用完，是否下载客户端继续游戏？", "取消", "确定", dialogId);
        }
    }

    @Override
    public void fail() {

    }
}
