/*
 * Builds the text for the time-out dialog from the shared AppConfig and the activity's vipInfo,
 * then shows it with dialogId. A non-empty client download URL takes priority. Otherwise vipType 1
 * or 3 gets the membership wording and other types get the buy-time wording. Each of those
 * switches to the daily-gift wording when the user is not a VIP and activeRights is "28" or "-1".
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.cloud.account.AccountHelper;

/**
 * Picks the wording of the time-out dialog (client download, membership or time pack); also used by
 * TimeLimitCallback once the client switch is on.
 */
class TimeLimitSuccessCallback implements AccountHelper.SuccessListener {
    final PlayResultCallback host;
    final int dialogId;

    TimeLimitSuccessCallback(PlayResultCallback host, int dialogId) {
        this.host = host;
        this.dialogId = dialogId;
    }

    @Override
    public void success() {
        if (TextUtils.isEmpty(AppConfig.getInstance().clientDownloadUrl)) {
            if (AppConfig.getInstance().vipType == 1 || AppConfig.getInstance().vipType == 3) {
                // Example: vipType 1, vipFlag false, activeRights "28" and dailyTimeGiftTotal 30
                // give the gift text with 30 minutes. A null vipInfo or memberRights falls back to
                // the plain wording.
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
}
