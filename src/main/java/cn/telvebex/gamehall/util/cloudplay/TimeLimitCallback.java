package cn.telvebex.gamehall.util.cloudplay;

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
        // With the client switch off the account is enabled first and the dialog follows from
        // there; otherwise the dialog shows now. Both use TimeLimitSuccessCallback's wording.
        if (!AppConfig.getInstance().clientEnabled) {
            new AccountHelper().enableVip(new TimeLimitSuccessCallback(host, dialogId));
            return;
        }
        new TimeLimitSuccessCallback(host, dialogId).success();
    }

    @Override
    public void fail() {

    }
}
