/*
 * Turns the member rights reply into a remaining-time value for a TimeCallBack. Every network
 * error, server error and incomplete body goes to that callback's fail method.
 */
package cn.telvebex.gamehall.cloud.sdk;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.sdk.TimeCallBack;

class VipTimeCallback implements ApiCallback {
    /**
     * Must not be null, since every path calls it without a check.
     */
    final TimeCallBack timeCallBack;
    final MemberRightsQuery memberRightsQuery;

    VipTimeCallback(MemberRightsQuery memberrightsquery, TimeCallBack timecallback) {
        memberRightsQuery = memberrightsquery;
        timeCallBack = timecallback;
    }

    public void connectFail(String s) {
        timeCallBack.fail(s);
    }

    public void fail(String s, String s1) {
        timeCallBack.fail(s);
    }

    public void success(Object obj) {
        obj = (UserVipInfoBeen) obj;
        if (obj == null || ((UserVipInfoBeen) obj).resultData == null || ((UserVipInfoBeen.ResultDataBean) ((UserVipInfoBeen) obj).resultData).memberRights == null) {
            timeCallBack.fail("\u8BF7\u6C42\u5931\u8D25");
            return;
        } else {
            // Integer division by 1000 drops the remainder; for example, a remainTime of 90500 is
            // reported as 90.
            timeCallBack.success(((UserVipInfoBeen.ResultDataBean) ((UserVipInfoBeen) obj).resultData).memberRights.remainTime / 1000L);
            return;
        }
    }
}
