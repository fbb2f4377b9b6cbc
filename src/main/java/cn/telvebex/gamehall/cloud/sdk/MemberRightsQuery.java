/*
 * Asks for member rights and time with a new BaseRequestBean as the body. VipTimeCallback then
 * reports the remaining time to the given TimeCallBack.
 */
package cn.telvebex.gamehall.cloud.sdk;

import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.sdk.TimeCallBack;

public class MemberRightsQuery {
    public void queryRemainTime(TimeCallBack timecallback) {
        CloudApiClient.getInstance().postJson("member/memberights/v1.0.1.5/queryMemberRightsAndTime", new BaseRequestBean(), UserVipInfoBeen.class, new VipTimeCallback(this, timecallback));
    }
}
