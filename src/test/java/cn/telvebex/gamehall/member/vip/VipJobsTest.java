/*
 * These Robolectric tests cover the VIP type check and the play screen's time tip. The checker
 * sends one order-list query and reports through the listener. Answers for VipTypeCallback are
 * built from package types with the orders helper and fed in directly, one check after another,
 * and the resulting type is also stored in the app config. The second test opens the play screen
 * with given rights and ends the loading animation by hand.
 */
package cn.telvebex.gamehall.member.vip;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.telvebex.gamehall.config.AppConfig;
import android.content.Intent;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryUerVipTypeListBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.SAASPlayActivity;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import gateway.CloudGameServer;
import host.Start;

import static org.junit.Assert.assertEquals;

/** The user's VIP type (the order list the server keeps, mapped to 0..3) and the play screen's time tip. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    /**
     * Each line holds one callback result, so the assertions read the last entry.
     */
    private final List<String> heard = new ArrayList<>();
    private final VipTypeChecker.VipTypeListener listener = new VipTypeChecker.VipTypeListener() {
        public void success(int vipType) {
            heard.add("type " + vipType);
        }

        public void fail() {
            heard.add("fail");
        }
    };

    private static QueryUerVipTypeListBeen orders(String... packageTypes) {
        StringBuilder list = new StringBuilder();
        // The list JSON gets commas only between entries, and calling it with no arguments gives
        // an empty list.
        for (String t : packageTypes) list.append(list.length() == 0 ? "" : ",").append("{\"packageType\":\"").append(t).append("\"}");
        return new Gson().fromJson("{\"resultData\":{\"list\":[" + list + "]}}", QueryUerVipTypeListBeen.class);
    }

    @Test
    public void vipTypeComesFromEachCheckAlone() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        host.call("sdk setMiguGameInfo {\"phone\":\"13800000000\"}");
        VipTypeChecker checker = new VipTypeChecker();
        checker.checkVipType(listener);
        host.settle(1000);
        CloudGameServer.Call asked = host.cloudGame.last("h5/memberQuery/v1.0.2.9/queryOrderListForSdk");
        assertEquals(1, asked.body.getIntValue("isChinaMobile"));
        assertEquals(1, asked.body.getIntValue("clientType"));
        assertEquals("fail", heard.get(heard.size() - 1)); // the answer can't be read here (no key)

        // with the server's answers, one check after another on the same checker
        new VipTypeCallback(checker, listener).success(orders("0"));
        assertEquals("type 1", heard.get(heard.size() - 1));
        assertEquals(1, AppConfig.getInstance().vipType);
        checker.checkVipType(listener);
        new VipTypeCallback(checker, listener).success(orders("1"));
        assertEquals("type 2", heard.get(heard.size() - 1));
        checker.checkVipType(listener);
        new VipTypeCallback(checker, listener).success(orders("1", "0", "7"));
        assertEquals("type 3", heard.get(heard.size() - 1));
        checker.checkVipType(listener);
        new VipTypeCallback(checker, listener).success(orders());
        assertEquals("type 0", heard.get(heard.size() - 1));
        assertEquals(0, AppConfig.getInstance().vipType);
    }

    @Test
    public void playScreenTellsTheTimeLeftOnceTheGameShows() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        GameDetail game = new GameDetail();
        game.gameId = "123";
        game.cloudGameType = 1;
        // A remainTimeUnlogged of 300 is what shows as 05分00秒, so this screen reads that value in
        // seconds.
        UserVipInfoBeen.ResultDataBean rights = new Gson().fromJson("{\"memberRights\":{\"isLimitTime\":\"0\"},\"remainTimeUnlogged\":300}", UserVipInfoBeen.ResultDataBean.class);
        host.top().startActivity(new Intent(host.top(), SAASPlayActivity.class)
                .putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game, rights, 0, 0f)));
        host.settle(1000);
        // the stream's first frame can't come here (no key): the rocket's fade-out at 100 % is handed to the screen
        ((RocketLoadingAnim.AlphaAnimEndListener) host.top()).onAlphaAnimEnd();
        host.settle(300);
        assertEquals("游戏时长剩余05分00秒", Start.Host.lastToast());
    }
}
