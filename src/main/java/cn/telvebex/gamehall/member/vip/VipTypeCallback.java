/*
 * Turns the VIP order list returned for VipTypeChecker into a single VIP type code. It sets the
 * checker's flags for package types "0" and "1", maps them to a code, stores the code in AppConfig
 * and passes it to the listener. Request failures and a missing list call fail instead.
 */
package cn.telvebex.gamehall.member.vip;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipData;

class VipTypeCallback implements ApiCallback {
    final VipTypeChecker checker;
    final VipTypeChecker.VipTypeListener callback;

    VipTypeCallback(VipTypeChecker checker, VipTypeChecker.VipTypeListener callback) {
        this.checker = checker;
        this.callback = callback;
    }

    @Override
    public void connectFail(String errorDesc) {
        if (callback != null) {
            callback.fail();
        }
    }

    @Override
    public void fail(String code, String errorDesc) {
        if (callback != null) {
            callback.fail();
        }
    }

    @Override
    public void success(Object obj) {
        QueryUerVipTypeListBeen bean = (QueryUerVipTypeListBeen) obj;
        if (bean.resultData == null || bean.resultData.list == null) {
            if (callback != null) {
                callback.fail();
            }
            return;
        }

        // Flags only move from false to true, so duplicates and entries of other package types
        // change nothing.
        for (UserVipData data : bean.resultData.list) {
            if (TextUtils.equals(data.packageType, "0")) {
                checker.hasTypeZero = true;
            }
            if (TextUtils.equals(data.packageType, "1")) {
                checker.hasTypeOne = true;
            }
        }

        // Example: with types "0" and "1" both present the code is 3. An empty list leaves both
        // flags false and still reports success with 0.
        int type = 0;
        if (checker.hasTypeZero && !checker.hasTypeOne) {
            type = 1;
        } else if (!checker.hasTypeZero && checker.hasTypeOne) {
            type = 2;
        } else if (checker.hasTypeZero && checker.hasTypeOne) {
            type = 3;
        }

        // Saved globally before the listener runs, so the listener can read the new value.
        AppConfig.getInstance().vipType = type;

        // 回调
        if (callback != null) {
            callback.success(type);
        }

    }
}
