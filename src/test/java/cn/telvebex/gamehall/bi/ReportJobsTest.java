package cn.telvebex.gamehall.bi;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.telvebex.gamehall.ToastShadow;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.SAASPlayActivity;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import gateway.CloudGameServer;
import host.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastShadow.class)
public class ReportJobsTest {
    @Test
    public void explore() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        GameDetail detail = new GameDetail();
        detail.gameId = "123";
        detail.gameName = "Game";
        detail.cloudGameType = 1;
        detail.bidKey = "00112233445566778899aabbccddeeff";
        host.top().startActivity(new Intent(host.top(), SAASPlayActivity.class)
                .putExtra("bundle", CloudGamePlayManager.buildPlayArgs(detail, null, 0, 0f)));
        host.settle(3000);
        host.call("back");
        host.settle(3000);
        System.out.println("START " + host.call("sdk startPlayGame 123"));
        host.settle(3000);
        System.out.println("TOP " + host.top());
        for (CloudGameServer.Call c : host.cloudGame.calls) System.out.println("CALL " + c.path + " " + c.body);
        System.out.println("BI " + host.cloudGame.biEvents);
        System.out.println("ERR " + host.cloudGame.errorLogs);
        System.out.println("REP " + host.cloudGame.reports);
    }
}
