/*
 * Tests the chain that starts a cloud game, from the SDK's startPlayGame call to the splash and
 * loading pages. The app's requests go to the host's CloudGameServer, and api.last shows whether a
 * given query went out and with what body. Because the live answers fail, each later step is
 * driven by building its callback directly and calling success with the bean that step reads.
 * Setup clears the static LoginManager and channel state before each test, so that a user, token
 * or pending callback left by one test cannot change the path another takes.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.model.bean.CloudLoginBeen;
import cn.telvebex.gamehall.login.auth.LoginTask;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.history.StartPlayBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.CloudGameAnimActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.GameLoadingLandActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.GameLoadingPortraitActivity;
import cn.telvebex.gamehall.util.login.LoginManager;
import gateway.CloudGameServer;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * startPlayGame from the start up to the loading page. From the start the chain stops where the API's answers meet
 * the missing native key ("returnCode is empty"); each later step is shown by handing its callback the bean it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStartJobsTest {
    Start.Host host;
    CloudGameServer api;

    @Before
    public void start() throws Exception {
        SdkConfig.appChannel = "";
        LoginManager session = LoginManager.getInstance();
        session.userId = 0;
        session.phone = session.nickname = session.token = session.account = null;
        // Clearing the callback matters for the last test, which checks that a pending start is
        // registered and then dropped.
        session.callback = null;
        host = new Start.Host(null);
        // The same server object the app sends through, so its recorded calls are the app's
        // requests.
        api = host.cloudGame;
        host.call("sdk init key1");
    }

    /** A Haima (type 1) free game, portrait unless said otherwise. */
    static GameDetail game(String portrait) {
        GameDetail game = new GameDetail();
        game.gameId = "123";
        game.gameName = "云游戏";
        game.gameTypes = "1";
        game.freeSign = 1;
        game.portrait = portrait;
        // The channel "7" is what the address-query test expects to see sent.
        game.cloudChannel = "7";
        return game;
    }

    /**
     * Builds the three nested levels the rights callback and buildPlayArgs read, leaving the
     * rights themselves at their defaults.
     */
    static UserVipInfoBeen rights() {
        UserVipInfoBeen rights = new UserVipInfoBeen();
        rights.resultData = new UserVipInfoBeen.ResultDataBean();
        rights.resultData.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        return rights;
    }

    @Test
    public void startPlayGameStopsAtTheStartParamsAnswer() throws Exception {
        host.call("sdk startPlayGame 123");
        // With nobody logged in, the start-params query goes out first; its failure shows a toast
        // and the game-start query is never sent.
        assertNotNull(api.last("game/system/getStartParams"));
        assertEquals("请求接口失败", Start.Host.lastToast());
        assertNull(api.last("game/lightPlayGame/v9.2.1/start"));
    }

    @Test
    public void launcherAsksForTheDetailAndStopsAtItsAnswer() throws Exception {
        // A nonzero userId counts as logged in, so the launcher goes straight to the detail query
        // rather than waiting for a login as in the last test.
        LoginManager.getInstance().userId = 20001;
        new CloudGameLauncher(host.top()).startGameDelayed("123");
        host.settle(500);
        // The game id travels in the request's JSON body.
        assertEquals("123", api.last("game/lightPlayGame/v9.2.1/start").body.getString("gameId"));
        assertEquals("returnCode is empty", Start.Host.lastToast());
    }

    @Test
    public void detailThenRightsOpenTheSplashThenTheLoadingPage() throws Exception {
        LoginManager.getInstance().userId = 20001;
        Activity top = host.top();
        CloudGameLauncher launcher = new CloudGameLauncher(top);
        StartPlayBean detail = new StartPlayBean();
        detail.resultData = game("1");
        // A successful detail answer sends out the playing-game and rights queries checked below.
        new GameDetailCallback(launcher, game("1")).success(detail);
        host.settle(500);
        // the playing-game and rights queries go out; their answers fail here, so hand the rights in
        assertNotNull(api.last("game/lightPlayGame/v1.0.5.1/getPlayingGame"));
        assertEquals("123", api.last("member/memberights/v1.0.1.5/queryMemberRightsAndTime").body.getString("gameId"));
        // Handed the rights, the launcher opens the splash screen with the game bundle.
        new PlayResultCallback(launcher, launcher.gameDetail, null, false, 1, "").success(rights());
        host.settle(300);
        assertTrue(host.top() instanceof CloudGameAnimActivity);
        Bundle sent = host.top().getIntent().getBundleExtra("bundle");
        assertEquals("123", ((GameDetail) sent.getParcelable("gamedetail")).gameId);
        assertFalse(sent.containsKey("gameSimcuitor"));
        // 2500 ms lets the splash run out; portrait "1" then selects the portrait loading page.
        host.settle(2500);
        // The message names whichever activity is on top if the check fails.
        assertTrue(String.valueOf(host.top()), host.top() instanceof GameLoadingPortraitActivity);
    }

    @Test
    public void aLandscapeGameLoadsInTheLandscapePage() throws Exception {
        Intent intent = new Intent(host.top(), CloudGameAnimActivity.class);
        // Portrait "0" is the only change from the test above, and it leads to the landscape
        // loading page.
        intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game("0"), rights().resultData, 4, 0));
        host.top().startActivity(intent);
        host.settle(2500);
        assertTrue(String.valueOf(host.top()), host.top() instanceof GameLoadingLandActivity);
    }

    @Test
    public void theAddressQuerySendsTheChannelUnderItsName() throws Exception {
        LoginManager.getInstance().userId = 20001;
        AppConfig.getInstance().sdkEnabled = true;
        GameDetail game = game("1");
        game.gameTypes = "1,3"; // both lines: the address query settles the line
        new CloudGameLauncher(host.top()).startByGameId(rights().resultData, game, 7);
        host.settle(300);
        CloudGameServer.Call asked = api.last(ApiPaths.ADDRESS_FOR_GAME_TYPE);
        // The game's cloudChannel is sent under the key "cloudChannel", as the string "7".
        assertEquals("7", asked.body.getString("cloudChannel"));
    }

    @Test
    public void anAuthAnswerWithoutDataEndsTheStart() throws Exception {
        LoginManager.getInstance().userId = 20001;
        CloudGameLauncher launcher = new CloudGameLauncher(host.top());
        GameDetail game = game("1");
        // cloudLogin "1" makes the launcher ask for the auth flag before anything else.
        game.cloudLogin = "1";
        launcher.checkCloudLogin(game);
        host.settle(300);
        new AuthCheckCallback(launcher, game).success(new CloudLoginBeen()); // the auth-flag answer, no resultData
        host.settle(300);
        // Without resultData the chain ends before the rights query is made.
        assertNull(api.last("member/memberights/v1.0.1.5/queryMemberRightsAndTime"));
    }

    @Test
    public void aFailedLoginDoesNotResumeThePendingStart() throws Exception {
        new CloudGameLauncher(host.top()).startGameDelayed("123");  // logged out: the start waits for the login
        // The pending start is held as the LoginManager's callback until a login answers.
        assertNotNull(LoginManager.getInstance().callback);
        LoginTask login = new LoginTask();
        // The callback's constructor is not public, so it is reached by reflection; taking index 0
        // assumes it has one constructor.
        Constructor<?> answer = Class.forName("cn.telvebex.gamehall.login.auth.JszTokenCallback").getDeclaredConstructors()[0];
        answer.setAccessible(true);
        ((ApiCallback) answer.newInstance(login, null, login.tokenLoginType)).success(new LoginRspBean()); // no user in it
        host.settle(300);
        // The failed login clears the pending callback, so a later login cannot resume this start,
        // and the game-start query never goes out.
        assertNull(LoginManager.getInstance().callback);
        assertNull(api.last("game/lightPlayGame/v9.2.1/start"));
    }
}
