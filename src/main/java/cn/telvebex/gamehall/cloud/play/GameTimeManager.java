/*
 * Starts the member rights requests for a game through the CloudApiClient singleton.
 * queryMemberRights posts the game id, and its GameTimeCallback may then call queryAllRights,
 * whose result goes to RightsCallback.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.UserAllRightsBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.model.iview.UpdatePlayRecordUidApi;

import java.util.HashMap;

public class GameTimeManager {

    /**
     * Posts an empty body; RightsCallback needs resultdatabean.memberRights to be non-null.
     */
    final void queryAllRights(UserVipInfoBeen.ResultDataBean resultdatabean, GameDetail gamedetail) {
        CloudApiClient.getInstance().postJson("member/rights/v1.0.1.4/findAllRightsByUserId", new HashMap(), UserAllRightsBeen.class, new RightsCallback(this, gamedetail, resultdatabean));
    }

    public void queryMemberRights(UpdatePlayRecordUidApi updateplayrecorduidapi, GameDetail gamedetail, boolean flag) {
        // gamedetail must not be null; its gameId is the only request field.
        HashMap hashmap = new HashMap();
        hashmap.put("gameId", gamedetail.gameId);
        CloudApiClient.getInstance().postJson("member/memberights/v1.0.1.5/queryMemberRightsAndTime", hashmap, UserVipInfoBeen.class, new GameTimeCallback(this, updateplayrecorduidapi, flag, gamedetail));
    }

}
