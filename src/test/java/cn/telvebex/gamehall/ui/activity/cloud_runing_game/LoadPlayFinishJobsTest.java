package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.login.LoginManager;
import com.haima.hmcp.enums.ScreenOrientation;
import com.haima.hmcp.widgets.HmcpVideoView;
import gateway.CloudGameServer;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        SdkConfig.appChannel = "";
        LoginManager.getInstance().userId = 20001;
        LoginManager.getInstance().callback = null;
        host = new Start.Host(null);
        api = host.cloudGame;
        host.call("sdk init key1");
    }

    static GameDetail game(int type, String portrait) {
        GameDetail game = new GameDetail();
        game.gameId = "123";
        game.gameName = "云游戏";
        game.gameTypes = String.valueOf(type);
        game.freeSign = 1;
        game.portrait = portrait;
        game.bid = "bid1";
        game.packageName = "com.example.game";
        return game;
    }

    static UserVipInfoBeen.ResultDataBean rights() {
        UserVipInfoBeen.ResultDataBean rights = new UserVipInfoBeen.ResultDataBean();
        rights.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        return rights;
    }

    /** The loading page as the splash opens it (source 4), with the queue state the launcher left. */
    BaseGameLoadingActivity loading(GameDetail game, int playingCount, String... flags) throws Exception {
        CloudGamePlayManager.playingCount = playingCount;
        Intent intent = new Intent(host.top(), "0".equals(game.portrait) ? GameLoadingLandActivity.class : GameLoadingPortraitActivity.class);
        intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game, rights(), 4, 0, flags));
        host.top().startActivity(intent);
        host.settle(300);
        return (BaseGameLoadingActivity) host.top();
    }

    int asked(String path) {
        int n = 0;
        for (CloudGameServer.Call c : api.calls) if (c.path.equals(path)) n++;
        return n;
    }

    @Test
    public void loadingStopsAtTheRightsAnswerAndRetryAsksAgain() throws Exception {
        loading(game(1, "1"), 2, "start_game_by_queue");
        assertEquals(1, asked(RIGHTS));
        assertEquals("重新启动", ((TextView) host.view("dialog_button2_id")).getText().toString());
        host.call("tap dialog_button2_id");
        assertEquals(2, asked(RIGHTS));
    }

    @Test
    public void theQueuePanelShowsThePosition() throws Exception {
        BaseGameLoadingActivity page = loading(game(1, "1"), 1);
        QueryGameQueueUpInfoBeen.ResultDataBean queue = new QueryGameQueueUpInfoBeen.ResultDataBean();
        queue.queuePosition = "5";
        page.onQueueInfo(queue);
        assertEquals("当前排队: 5人", ((TextView) host.view("wait_currtnt_progress")).getText().toString());
    }

    @Test
    public void theStartOpensTheHaimaPlayerWhichPlaysTheBuiltBundle() throws Exception {
        GameDetail game = game(1, "1");
        BaseGameLoadingActivity page = loading(game, 2);
        game.cloudGameType = 1;
        page.onVipInfo(game, rights());
        host.settle(1000);
        Activity play = host.top();
        assertTrue(String.valueOf(play), play instanceof SAASPlayActivity);
        HmcpVideoView video = ((BaseSaasPlayActivity) play).videoView;
        assertNotNull(video.played);
        assertEquals("com.example.game", video.played.getString("appName"));
        assertEquals(ScreenOrientation.PORTRAIT, video.played.getSerializable("orientation"));
    }

    @Test
    public void anX86GameOpensTheWebPlayer() throws Exception {
        GameDetail game = game(3, "0");
        BaseGameLoadingActivity page = loading(game, 2);
        game.cloudGameType = 3;
        page.onVipInfo(game, rights());
        host.settle(1000);
        assertTrue(String.valueOf(host.top()), host.top() instanceof CloudGameLandSpaceWebActivity);
    }
}
