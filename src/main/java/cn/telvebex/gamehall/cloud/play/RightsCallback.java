/*
 * Handles the all-rights reply asked for by GameTimeManager.queryAllRights. For the first entry of
 * the returned list it shows a toast with the added play time, worded one way for VIP members and
 * another way for everyone else. Failures are ignored. No toast appears when
 * gameWayAboutRecordTime from CloudGamePlayManager.buildPlayGameWay is 4.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.UserAllRightsBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.timer.TimeFormatter;

import java.util.List;

class RightsCallback implements ApiCallback {
    final GameTimeManager manager;
    final GameDetail gameDetail;
    /**
     * Must carry non-null memberRights, because success dereferences it for the VIP check.
     */
    final UserVipInfoBeen.ResultDataBean vipInfo;

    RightsCallback(GameTimeManager gametimemanager, GameDetail gamedetail, UserVipInfoBeen.ResultDataBean resultdatabean) {
        manager = gametimemanager;
        gameDetail = gamedetail;
        vipInfo = resultdatabean;
    }

    public void connectFail(String s) {
    }

    public void fail(String s, String s1) {
    }

    public void success(Object obj) {
        if (obj != null && (obj instanceof UserAllRightsBeen)) {
            obj = (UserAllRightsBeen) obj;
            // Only index 0 is read; a null or empty list shows nothing.
            if (((UserAllRightsBeen) obj).resultData != null && ((List) ((UserAllRightsBeen) obj).resultData).size() > 0) {
                UserAllRightsBeen.ResultDataBean resultdatabean = (UserAllRightsBeen.ResultDataBean) ((List) ((UserAllRightsBeen) obj).resultData).get(0);
                if (CloudGamePlayManager.buildPlayGameWay(gameDetail, vipInfo).gameWayAboutRecordTime != 4) {
                    // Both branches format the same totalTime; only the message text around it
                    // differs.
                    if (vipInfo.memberRights.vipFlag) {
                        // totalTime (s) is scaled to ms before formatting, e.g. 60 becomes 60000.
                        ToastUtils2.showAt((new StringBuilder()).append("\u5C0A\u8D35\u7684\u4F1A\u5458\uFF0C\u60A8\u7684\u6E38\u620F\u65F6\u957F\u5DF2\u589E\u52A0").append(TimeFormatter.format(resultdatabean.totalTime * 1000L)).toString(), new int[0]);
                        return;
                    } else
                        ToastUtils2.showAt((new StringBuilder()).append("\u5DF2\u589E\u52A0").append(TimeFormatter.format(resultdatabean.totalTime * 1000L)).append("\u6E38\u620F\u65F6\u957F").toString(), new int[0]);
                }
            }
        }
    }
}
