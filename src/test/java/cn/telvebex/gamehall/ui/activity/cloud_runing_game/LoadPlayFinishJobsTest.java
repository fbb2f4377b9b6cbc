/*
 * Tests the play flow page by page: the loading and queue page, the play pages for each cloud
 * type, the time-up page and the line-switch page. Pages are opened with Intents whose "bundle"
 * extra comes from CloudGamePlayManager.buildPlayArgs, the same way the launcher builds them.
 * start() sets user 20001 as logged in and runs SDK init, so launches do not stop to ask for a
 * login. Server answers cannot be read, so each step is given its result by calling the page's
 * result methods directly. asked() counts requests by path to show when a page asks again.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.fastjson.JSONObject;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.game.GameFinishEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.game.GameFinishEnty;
import cn.telvebex.gamehall.model.bean.rsp.game.GameTypeInfo;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.ui.activity.web.WebActivity;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.dialog.GameTipDialog;
import gateway.CloudGameServer;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loading/queue page, the play pages and the time-up page, each driven from the step before; the API's
 * answers stop in the missing native key, so each step is handed the bean its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadPlayFinishJobsTest {
    static final String RIGHTS = "member/memberights/v1.0.1.5/queryMemberRightsAndTime";
    Start.Host host;
    CloudGameServer api;

    @Before
    public void start() throws Exception {
        // Clearing the pending login callback keeps an earlier test's stored start from running
        // during this one.
        SdkConfig.appChannel = "";
        LoginManager.getInstance().userId = 20001;
        LoginManager.getInstance().callback = null;
        host = new Start.Host(null);
        api = host.cloudGame;
        host.call("sdk init key1");
    }

    /**
     * type becomes gameTypes as a string, and portrait "0" makes loading() open the landscape
     * loading page instead of the portrait one.
     */
    static GameDetail game(int type, String portrait) {
        GameDetail game = new GameDetail();
        game.gameId = "123";
        game.gameName = "云游戏";
        game.gameTypes = String.valueOf(type);
        game.freeSign = 1;
        game.portrait = portrait;
        game.bid = "bid1";
        game.bidKey = "00112233445566778899aabbccddeeff";
        game.packageName = "com.example.game";
        return game;
    }

    /**
     * The rights object is present but holds only default values; the tests need it to exist, not
     * to carry any particular rights.
     */
    static UserVipInfoBeen.ResultDataBean rights() {
        UserVipInfoBeen.ResultDataBean rights = new UserVipInfoBeen.ResultDataBean();
        rights.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        return rights;
    }

    /** The loading page as the splash opens it (source 4), with the queue state the launcher left. */
    BaseGameLoadingActivity loading(GameDetail game, int playingCount, String... flags) throws Exception {
        // playingCount is static and must be set before the page opens, because it stands for the
        // queue state the launcher left behind.
        CloudGamePlayManager.playingCount = playingCount;
        Intent intent = new Intent(host.top(), "0".equals(game.portrait) ? GameLoadingLandActivity.class : GameLoadingPortraitActivity.class);
        // Source 4 is how the splash opens the page; the flags become extra keys in the bundle.
        intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game, rights(), 4, 0, flags));
        host.top().startActivity(intent);
        host.settle(300);
        return (BaseGameLoadingActivity) host.top();
    }

    /**
     * Counts every recorded call whose path matches exactly, so a before-and-after count shows
     * whether a tap sent a new request.
     */
    int asked(String path) {
        int n = 0;
        for (CloudGameServer.Call c : api.calls) if (c.path.equals(path)) n++;
        return n;
    }

    @Test
    public void loadingStopsAtTheRightsAnswerAndRetryAsksAgain() throws Exception {
        // Opens with the queue flag and two games playing; the rights query goes out once and its
        // answer cannot be read, so a retry dialog appears.
        loading(game(1, "1"), 2, "start_game_by_queue");
        assertEquals(1, asked(RIGHTS));
        assertEquals("重新启动", ((TextView) host.view("dialog_button2_id")).getText().toString());
        host.call("tap dialog_button2_id");
        // The retry tap sends exactly one more rights query.
        assertEquals(2, asked(RIGHTS));
    }

    @Test
    public void theQueuePanelShowsThePosition() throws Exception {
        BaseGameLoadingActivity page = loading(game(1, "1"), 1);
        QueryGameQueueUpInfoBeen.ResultDataBean queue = new QueryGameQueueUpInfoBeen.ResultDataBean();
        queue.queuePosition = "5";
        // Position "5" must appear in the wait_currtnt_progress label.
        page.onQueueInfo(queue);
        assertEquals("当前排队: 5人", ((TextView) host.view("wait_currtnt_progress")).getText().toString());
        // 开通会员 on the queue panel opens the payment page with the page's bundle
        host.call("tap wiat_buy_vip");
        assertTrue(String.valueOf(host.top()), host.top() instanceof WebActivity);
        // The payment page must receive the loading page's bundle with the
        // vip_activity_from_baseLoading flag set.
        assertTrue(host.top().getIntent().getBundleExtra("bundle").getBoolean("vip_activity_from_baseLoading"));
    }

    @Test
    public void theHaimaPlayerStopsAtTheTokenAndStreamsWhenTheSdkIsReady() throws Exception {
        GameDetail game = game(1, "1");
        BaseGameLoadingActivity page = loading(game, 2);
        // cloudGameType is set only now because onVipInfo reads it from the game it is passed;
        // type 1 leads to SAASPlayActivity.
        game.cloudGameType = 1;
        page.onVipInfo(game, rights());
        host.settle(1000);
        assertTrue(String.valueOf(host.top()), host.top() instanceof SAASPlayActivity);
        BaseSaasPlayActivity play = (BaseSaasPlayActivity) host.top();
        // the cToken needs the native key's cipher name: the code reports its error and plays nothing
        assertEquals("Missing argument", api.last("user/userService/reportErrorMsg").body.getString("error_description"));
        assertNull(play.videoView.played);
        // the SDK's "ready" status: the page starts the stream, the stand-in's first frame takes the loading cover away
        AppConfig2.getInstance().loadingSecondsType1 = 15;
        AppConfig2.getInstance().loadingSecondsType3 = 30;
        // Status 1 is the SDK's "ready" signal, which makes the page start the stream.
        play.HmcpPlayerStatusCallback("{\"status\":1}");
        host.settle(300);
        assertEquals(View.GONE, play.loadingLayout.getVisibility());
        // the first-frame report carries the load time configured for this (Haima, type 1) line
        String configured = null;
        for (JSONObject e : api.biEvents) if ("game_5".equals(e.getString("eventType"))) configured = e.getJSONObject("extra").getString("rese3");
        assertEquals("15", configured);
    }

    @Test
    public void aTencentPictureThatDoesNotLoadStillShowsTheTip() throws Exception {
        GameDetail game = game(1, "1");
        int closed;
        // Port 0 gets a free port, and closing the socket right away leaves nothing listening
        // there, so loading the picture fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        game.tencentPic = "http://localhost:" + closed + "/tip.png"; // nothing answers there
        BaseGameLoadingActivity page = loading(game, 2);
        game.cloudGameType = 1;
        page.onVipInfo(game, rights());
        host.settle(1000);
        ((BaseSaasPlayActivity) host.top()).HmcpPlayerStatusCallback("{\"status\":1}");
        // The failed picture load is real network I/O, so the loop waits in wall-clock time, up to
        // 50 rounds of 100 ms plus a settle, until the tip dialog shows.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof GameTipDialog); i++) {
            Thread.sleep(100);
            host.settle(100);
        }
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof GameTipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anX86GameOpensTheWebPlayer() throws Exception {
        // Type 3 with portrait "0" gives the landscape loading page; the single x86 entry holds
        // the URL the web player must load.
        GameDetail game = game(3, "0");
        GameTypeInfo x86 = new GameTypeInfo();
        x86.type = 3;
        x86.url = "https://x86.example/play?g=1";
        game.gameTypeList = new ArrayList<>(Collections.singletonList(x86));
        BaseGameLoadingActivity page = loading(game, 2);
        game.cloudGameType = 3;
        page.onVipInfo(game, rights());
        host.settle(1000);
        assertTrue(String.valueOf(host.top()), host.top() instanceof CloudGameLandSpaceWebActivity);
        String url = shadowOf(((BaseCloudGameActivity) host.top()).webView).getLastLoadedUrl();
        // The URL already has a query string, so the page appends time and memberLogin with "&".
        assertTrue(url, url.startsWith("https://x86.example/play?g=1&time=") && url.contains("&memberLogin="));
    }

    @Test
    public void aLoadingOrPlayPageWithoutItsGameCloses() throws Exception {
        // Both pages are started with no bundle, and each must close itself rather than stay on
        // top.
        for (Class<?> page : new Class<?>[]{GameLoadingPortraitActivity.class, SAASPlayActivity.class}) {
            host.top().startActivity(new Intent(host.top(), page));
            host.settle(500);
            assertFalse(String.valueOf(host.top()), page.isInstance(host.top()));
        }
    }

    @Test
    public void timeUpShowsTheFinishPageAndPlayAgainReturnsToLoading() throws Exception {
        GameDetail game = game(1, "1");
        game.cloudGameType = 1;
        Intent intent = new Intent(host.top(), SAASPlayActivity.class);
        intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game, rights(), 4, 0));
        host.top().startActivity(intent);
        host.settle(500);
        BaseSaasPlayActivity play = (BaseSaasPlayActivity) host.top();
        // tipType 8 is the trial-end case, and it decides which buttons the finish page shows.
        play.finishEntity.tipType = 8; // the trial's end, as the trial badge leaves it
        play.endGame();
        host.settle(500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof GamePlayTimeFinishActivity);
        assertEquals("再玩一次", ((TextView) host.view("get_vip")).getText().toString());
        assertEquals("退出游戏", ((TextView) host.view("exit_game")).getText().toString());
        int asked = asked(RIGHTS);
        host.call("tap get_vip");
        // Tapping get_vip sends exactly one more rights query.
        assertEquals(asked + 1, asked(RIGHTS));
        // the rights answer, as the page's callback reads it
        new GameVipInfoCallback((BaseGamePlayTimeFinishActivity) host.top()).onVipResult(rights());
        host.settle(500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof GameLoadingPortraitActivity);
        Bundle again = host.top().getIntent().getBundleExtra("bundle");
        // Both keys must be in the new bundle so loading knows this is a replay that checks the
        // queue again.
        assertTrue(again.containsKey("timefinish") && again.containsKey("start_game_once_again_check_queue"));
    }

    @Test
    public void anAntiAddictionTipShowsItsPanelInsteadOfTheButtons() throws Exception {
        GameFinishEnty tip = new GameFinishEnty();
        tip.tipType = 14;
        // Unlike the other pages, this one takes the game, rights and tip as separate extras, not
        // as one bundle.
        Intent intent = new Intent(host.top(), GamePlayTimeFinishLandActivity.class);
        intent.putExtra("gameDetail", game(1, "0")).putExtra("memberrights", rights()).putExtra("gameEnty", tip);
        host.top().startActivity(intent);
        host.settle(300);
        assertEquals("退出", ((TextView) host.view("antiadd_exit_btn")).getText().toString());
        assertNotNull(host.view("jump_real_name"));
        // With tipType 14, the anti-addiction panel replaces the normal button row, which is
        // hidden.
        assertEquals(View.GONE, host.top().findViewById(cn.telvebex.gamehall.R.id.button_parent_con).getVisibility());
    }

    @Test
    public void theLineSwitchPageWaitsForTheGameToEndThenChecksRightsAndPlays() throws Exception {
        GameDetail game = game(1, "1");
        game.cloudGameType = 1;
        // Source 1 is used for the line-switch page.
        Intent intent = new Intent(host.top(), CircuitGameActivity.class);
        intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game, rights(), 1, 0));
        host.top().startActivity(intent);
        host.settle(300);
        BaseCircuitActivity page = (BaseCircuitActivity) host.top();
        int asked = asked(RIGHTS);
        // The first 3.5 s wait shows that no rights query goes out before a GameFinishEvent
        // exists.
        host.settle(3500);
        assertEquals(asked, asked(RIGHTS)); // it waits for the running game to end
        // The event is posted as sticky, so the page receives it even if it subscribes only after
        // the post.
        EventBus.getDefault().postSticky(new GameFinishEvent());
        host.settle(3500);
        assertEquals(asked + 1, asked(RIGHTS));
        UserVipInfoBeen answer = new UserVipInfoBeen();
        answer.resultData = rights();
        // The rights answer is passed through VipInfoCallback into the page's CircuitVipCheckTask,
        // which then asks the launcher to start the game.
        new VipInfoCallback(new CircuitVipCheckTask(page)).onVipInfo(answer);
        host.settle(300);
        // the launcher asks for the game again; its answer stops in the key, so hand its result on
        assertEquals("123", api.last("game/lightPlayGame/v9.2.1/start").body.getString("gameId"));
        // The launcher's result is handed to the page's circuitManager, which then opens the play
        // page.
        page.circuitManager.onVipInfo(game, rights());
        host.settle(500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof SAASPlayActivity);
    }
}
