/*
 * Takes the member rights and time reply for one game and forwards it to an
 * UpdatePlayRecordUidApi. Network errors, server errors and incomplete bodies all end in that
 * listener's fail. When the body carries memberRights and the caller asked for it, the callback
 * chains a second request through GameTimeManager.queryAllRights for the same game.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.model.iview.UpdatePlayRecordUidApi;

class GameTimeCallback implements ApiCallback {
    final GameTimeManager manager;
    final UpdatePlayRecordUidApi updatePlayRecordUidApi;
    /**
     * Comes from the flag argument of GameTimeManager.queryMemberRights and decides whether the
     * all-rights follow-up is sent.
     */
    final boolean queryAllRights;
    final GameDetail gameDetail;

    GameTimeCallback(GameTimeManager gameTimeManager, UpdatePlayRecordUidApi updatePlayRecordUidApi, boolean queryAllRights, GameDetail gameDetail) {
        this.manager = gameTimeManager;
        this.updatePlayRecordUidApi = updatePlayRecordUidApi;
        this.queryAllRights = queryAllRights;
        this.gameDetail = gameDetail;
    }

    public void connectFail(String s) {
        if (updatePlayRecordUidApi != null) {
            updatePlayRecordUidApi.fail(s);
        }
    }

    /**
     * Only the first string reaches the listener; the second is dropped.
     */
    public void fail(String s, String s1) {
        if (updatePlayRecordUidApi != null) {
            updatePlayRecordUidApi.fail(s);
        }
    }

    public void success(Object obj) {
        if (obj instanceof UserVipInfoBeen) {
            UserVipInfoBeen userVipInfoBeen = (UserVipInfoBeen) obj;
            // A body is usable only when both resultData and memberRights are present; any other
            // body leads to fail with an empty message.
            if (userVipInfoBeen != null && ((UserVipInfoBeen) userVipInfoBeen).resultData != null
                    && ((UserVipInfoBeen.ResultDataBean) ((UserVipInfoBeen) userVipInfoBeen).resultData).memberRights != null) {
                if (updatePlayRecordUidApi != null) {
                    updatePlayRecordUidApi.upSuccess(userVipInfoBeen);
                    // The follow-up is sent only after upSuccess and only when a listener was
                    // given. memberRights is non-null at this point, and RightsCallback relies on
                    // that.
                    if (this.queryAllRights && ((UserVipInfoBeen) userVipInfoBeen).resultData != null && ((UserVipInfoBeen.ResultDataBean) ((UserVipInfoBeen) userVipInfoBeen).resultData).memberRights != null) {
                        this.manager.queryAllRights((UserVipInfoBeen.ResultDataBean) ((UserVipInfoBeen) userVipInfoBeen).resultData, gameDetail);
                    }
                }
            } else if (updatePlayRecordUidApi != null) {
                updatePlayRecordUidApi.fail("");
            }
        } else if (updatePlayRecordUidApi != null) {
            updatePlayRecordUidApi.fail("");
        }
    }
}
