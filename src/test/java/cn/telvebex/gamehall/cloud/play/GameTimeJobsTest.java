/*
 * This Robolectric test walks the play-time query. The manager asks the server for the member's
 * rights and time, and the screen interface hears either the rights or a failure. For a VIP, the
 * rights callback is followed by a request for all rights packages, whose total time is shown as a
 * toast. Each callback is built directly with a Gson-made answer, so each stage is checked on its
 * own.
 */
package cn.telvebex.gamehall.cloud.play;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.UserAllRightsBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.model.iview.UpdatePlayRecordUidApi;
import gateway.CloudGameServer;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Play time and rights: the member's rights for a game, then the time added by the rights packages. */
@RunWith(RobolectricTestRunner.class)
public class GameTimeJobsTest {

    @Test
    public void rightsAndAddedTimeAreTold() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        List<String> heard = new ArrayList<>();
        // Each callback is recorded as a line, so the last entry of heard is what the screen was
        // told most recently.
        UpdatePlayRecordUidApi screen = new UpdatePlayRecordUidApi() {
            public void upSuccess(UserVipInfoBeen info) {
                heard.add("rights " + info.resultData.memberRights.remainTime);
            }

            public void fail(String s) {
                heard.add("fail " + s);
            }
        };
        GameDetail game = new GameDetail();
        game.gameId = "123";
        GameTimeManager manager = new GameTimeManager();
        manager.queryMemberRights(screen, game, true);
        host.settle(1000);
        CloudGameServer.Call asked = host.cloudGame.last("member/memberights/v1.0.1.5/queryMemberRightsAndTime");
        assertEquals("123", asked.body.getString("gameId"));
        assertEquals("fail returnCode is empty", heard.get(heard.size() - 1)); // unreadable here (no key)

        // with the server's answer for a VIP: the screen hears the rights, then all rights are asked for
        new GameTimeCallback(manager, screen, true, game).success(new Gson().fromJson(
                "{\"resultData\":{\"memberRights\":{\"vipFlag\":true,\"remainTime\":600}}}", UserVipInfoBeen.class));
        host.settle(1000);
        assertEquals("rights 600", heard.get(heard.size() - 1));
        // This only checks that the all-rights request was made. Its answer is fed in directly
        // below.
        assertNotNull(host.cloudGame.last("member/rights/v1.0.1.4/findAllRightsByUserId"));
        UserVipInfoBeen.ResultDataBean vip = new Gson().fromJson("{\"memberRights\":{\"vipFlag\":true}}", UserVipInfoBeen.ResultDataBean.class);
        new RightsCallback(manager, game, vip).success(new Gson().fromJson("{\"resultData\":[{\"totalTime\":3600}]}", UserAllRightsBeen.class));
        host.settle(100);
        // A totalTime of 3600 appears as 60分00秒, so the value is read as seconds and split into
        // minutes and seconds.
        assertEquals("尊贵的会员，您的游戏时长已增加60分00秒", Start.Host.lastToast());
    }
}
