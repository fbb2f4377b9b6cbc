/*
 * These Robolectric tests cover the download step of the time-up screen. The screen is opened for
 * a game with a given cloud mode and guide rule, and its main button is tapped. The test then
 * checks the server request and feeds the download callbacks answers built with Gson. Whether a
 * browser opened is read from the host's printed output, which printed captures by swapping
 * System.out during a settle.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.app.DownloadListRspBean;
import cn.telvebex.gamehall.model.bean.game.DownloadUrlRspBean;
import cn.telvebex.gamehall.model.bean.rsp.game.GameFinishEnty;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.GamePlayTimeFinishActivity;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Downloads from the time-up screen: the download URL or list from the server, then a browser. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /** The time-up screen for a game of that cloud mode and guide rule; the user taps its main button. */
    private static Start.Host timeUp(int cloudMode, int guideRule) throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        GameDetail game = new GameDetail();
        game.gameId = "123";
        game.gameName = "Game";
        game.cloudMode = cloudMode;
        game.guideRule = guideRule;
        GameFinishEnty finish = new GameFinishEnty();
        finish.tipType = 1;
        host.top().startActivity(new Intent(host.top(), GamePlayTimeFinishActivity.class)
                .putExtra("gameDetail", game).putExtra("gameEnty", finish));
        host.settle(300);
        // The helper asserts that the screen is still on top after settling, so a screen that
        // closes itself fails here rather than in the test body.
        assertTrue(host.top() instanceof GamePlayTimeFinishActivity);
        return host;
    }

    /** What the host prints while the app settles for ms. */
    private static String printed(Start.Host host, long ms) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // The stream flushes on each println and writes UTF-8, which matches the decoding below.
        System.setOut(new PrintStream(seen, true, "UTF-8"));
        try {
            host.settle(ms);
        } finally {
            // System.out is restored in finally, so a failing settle does not leave it pointing at
            // the buffer for later tests.
            System.setOut(out);
        }
        return seen.toString("UTF-8");
    }

    @Test
    public void downloadUrlOpensInABrowser() throws Exception {
        Start.Host host = timeUp(2, 0);
        host.call("tap get_vip");
        host.settle(1500);
        // the server hears the game and the browser's user agent; its answer can't be read here (no key)
        gateway.CloudGameServer.Call asked = host.cloudGame.last("member/thirdpay/v1.0.4.2/queryDownloadUrl");
        assertEquals("123", asked.body.getString("gameId"));
        assertTrue(asked.body.getString("ua").length() > 0);
        assertEquals("returnCode is empty", Start.Host.lastToast());
        // with the server's answer, the browser opens the URL
        new DownloadUrlCallback(new DownloadHelper(), host.top()).success(new Gson().fromJson(
                "{\"resultData\":{\"downloadUrl\":\"https://dl.example/game.apk\"}}", DownloadUrlRspBean.class));
        // The printed intent shows the new-task flag. Android's Intent toString cuts the data URI
        // after the host, so only the scheme and host are matched.
        assertTrue(printed(host, 100).contains("started outside the app: Intent { act=android.intent.action.VIEW dat=https://dl.example/... flg=0x10000000"));
    }

    @Test
    public void downloadListOpensTheLastEntryForThisPlace() throws Exception {
        Start.Host host = timeUp(6, 3);
        host.call("tap get_vip");
        DownloadListCallback list = new DownloadListCallback(new DownloadHelper(), host.top());
        // Two entries have usePosition 1 and one has 2. The expected URL is the second of the
        // position-1 entries, so the last match wins, not the first.
        list.success(new Gson().fromJson("{\"resultData\":{\"list\":[{\"downloadUrl\":\"https://a.example/1\",\"usePosition\":1},"
                + "{\"downloadUrl\":\"https://b.example/2\",\"usePosition\":1},{\"downloadUrl\":\"https://c.example/3\",\"usePosition\":2}]}}", DownloadListRspBean.class));
        assertTrue(printed(host, 100).contains("dat=https://b.example/..."));
        // An empty list shows the empty-address toast instead of opening anything.
        list.success(new Gson().fromJson("{\"resultData\":{\"list\":[]}}", DownloadListRspBean.class));
        host.settle(100);
        assertEquals("下载地址为空", Start.Host.lastToast());
    }
}
