/*
 * These Robolectric tests drive the SDK through a test host whose SDK is initialised with a key.
 * Each test acts as the app would, lets the host settle for some milliseconds, and then reads the
 * JSON bodies the server recorded. Those lists are read by index, so each test depends on how many
 * records the app sends, and in what order.
 */
package cn.telvebex.gamehall.bi;

import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import cn.telvebex.gamehall.cloud.play.CloudGameReporter;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.SAASPlayActivity;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reports reaching the SDK's server: BI events, the play screen's exception upload, error logs, streaming reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    private static Start.Host host() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        return host;
    }

    @Test
    public void playScreenReportsItsVisitAndWhyTheStreamDidNotStart() throws Exception {
        Start.Host host = host();
        GameDetail game = new GameDetail();
        game.gameId = "123";
        game.cloudGameType = 1;
        game.bidKey = "00112233445566778899aabbccddeeff";
        host.top().startActivity(new Intent(host.top(), SAASPlayActivity.class)
                .putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game, null, 0, 0f)));
        host.settle(1000);
        host.call("back");
        // Index 0 is expected to be the enter event and index 1 the exit event, so any event sent
        // earlier on this host would shift both.
        JSONObject enter = host.cloudGame.biEvents.get(0), exit = host.cloudGame.biEvents.get(1);
        assertEquals("enter", enter.getString("eventType"));
        assertEquals("exit", exit.getString("eventType"));
        assertEquals("123", enter.getJSONObject("extra").getString("gameId"));
        assertEquals("云游戏运行页面", exit.getJSONObject("extra").getString("pageName"));
        // the stream's token needs the cipher of the native library "key", which is not here: the screen uploads the exception
        JSONObject exception = host.cloudGame.reports.get(0);
        assertEquals("Missing argument", exception.getString("error_description"));
    }

    @Test
    public void errorLogsGoOutInBatchesAndLeaveTheQueue() throws Exception {
        Start.Host host = host();
        // The first log has an empty error code. It is still sent, and it is read back by its
        // message and path.
        ErrorLogReporter.getInstance().addErrorLog(new GameErrorLogInfo("", "时长查询失败", "play按钮"));
        host.settle(1000);
        ErrorLogReporter.getInstance().addErrorLog(new GameErrorLogInfo("E1", "排队失败", "queue"));
        host.settle(1000);
        assertEquals(2, host.cloudGame.errorLogs.size());
        assertEquals("时长查询失败", host.cloudGame.errorLogs.get(0).getString("errorMsg"));
        assertEquals("play按钮", host.cloudGame.errorLogs.get(0).getString("path"));
        assertEquals("E1", host.cloudGame.errorLogs.get(1).getString("errorCode"));
        // Only the presence of the operation time is checked, because its value depends on the
        // clock.
        assertTrue(host.cloudGame.errorLogs.get(1).getString("opTime").length() > 0);
        assertTrue(AppConfig2.getInstance().errorInfos.isEmpty());
    }

    @Test
    public void aGameNameWithADollarSignGoesIntoTheEventAsItIs() throws Exception {
        Start.Host host = host();
        // The replacement holds a dollar sign followed by a digit, which a Java regex replacement
        // would treat as a group reference. The assertion shows it is put in place of xxx as
        // literal text.
        new SimpleBIInfo.Creator("game_69", "云游戏运行页面").rese8("会员（xxx）").replaceXXX("Game $1").submit();
        host.settle(500);
        assertEquals("会员（Game $1）", host.cloudGame.biEvents.get(0).getJSONObject("extra").getString("rese8"));
    }

    @Test
    public void aModelNameOutsideAsciiKeepsTheErrorLogForLater() throws Exception {
        Start.Host host = host();
        String model = Build.MODEL;
        // The model is saved first and restored before the second log, so only the first send sees
        // the non-ASCII name.
        ShadowBuild.setModel("小米手机");
        ErrorLogReporter.getInstance().addErrorLog(new GameErrorLogInfo("E1", "排队失败", "queue"));
        host.settle(1000);
        assertTrue(host.cloudGame.errorLogs.isEmpty()); // the send fails before it goes out
        ShadowBuild.setModel(model);
        ErrorLogReporter.getInstance().addErrorLog(new GameErrorLogInfo("E2", "启动失败", "play按钮"));
        host.settle(1000);
        assertEquals("E1", host.cloudGame.errorLogs.get(0).getString("errorCode")); // kept and sent with the next
        assertEquals("E2", host.cloudGame.errorLogs.get(1).getString("errorCode"));
    }

    @Test
    public void streamingReportsCarryTheGameAndItsTimes() throws Exception {
        Start.Host host = host();
        // Gson fills the game from JSON, including its two type entries. The report's pkgName is
        // expected to be the second entry's URL, not the first.
        GameDetail game = new Gson().fromJson("{\"gameId\":\"123\",\"cloudGameType\":6,\"gameTypeList\":[{\"url\":\"https://h5.example/a\"},{\"url\":\"https://h5.example/b\"}]}", GameDetail.class);
        CloudGameReporter reporter = new CloudGameReporter();
        reporter.reportEvent("StreamingStarted", game, true);
        host.settle(500);
        reporter.reportEvent("StreamingStopped", game, true);
        host.settle(500);
        JSONObject started = host.cloudGame.reports.get(0), stopped = host.cloudGame.reports.get(1);
        assertEquals("StreamingStarted", started.getString("type"));
        assertEquals("https://h5.example/b", started.getString("pkgName"));
        assertEquals("2", started.getString("clientType"));
        assertEquals("99", started.getString("pkgVersion"));
        // protoData is Base64 text of UTF-8 JSON. Decoding it gives the game's id and type as
        // strings, so cloudGameType 6 comes back as "6".
        JSONObject proto = JSONObject.parseObject(new String(java.util.Base64.getDecoder().decode(started.getString("protoData")), "UTF-8"));
        assertEquals("123", proto.getString("gameId"));
        assertEquals("6", proto.getString("gameType"));
        assertTrue(started.getJSONObject("event").getLongValue("timestamp") > 0);
        assertEquals("StreamingStopped", stopped.getString("type"));
        // Only the key's presence is checked, because its value depends on the time between the
        // two settles.
        assertTrue(stopped.getJSONObject("event").containsKey("playInterval"));
    }
}
