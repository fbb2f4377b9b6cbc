/*
 * Checks that the help button in two error dialogs opens CustomerServiceActivity: one dialog comes
 * from the play controller's stream error, the other from the loading page's start failure.
 * askHelp taps the button, checks that help is on top, taps back and, when given a screen, checks
 * that it is on top again.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import cn.telvebex.gamehall.cloud.play.CloudGameController;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.BaseGameLoadingActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.GameLoadingPortraitActivity;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Help: the error dialogs' "寻求帮助" opens CustomerServiceActivity. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    @Test
    public void playErrorDialogOpensHelp() throws Exception {
        Start.Host host = WebJobs.start();
        // The SDK screen gives the controller an Activity to show its dialog on.
        host.call("sdk startMiguGamePlay"); // a screen of the SDK for the play page's controller
        Activity screen = host.top();
        GameDetail game = new GameDetail();
        game.gameId = "123";
        // A listener whose every method returns null lets the controller report its error without
        // anything reacting to it.
        CloudGameController play = new CloudGameController(screen, game, false);
        play.setListener((CloudGameController.CloudGameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CloudGameController.CloudGameListener.class}, (proxy, method, args) -> null));
        play.onCloudError(0, "{\"status\":\"403\"}"); // the stream fails before its first frame
        host.settle(50);
        askHelp(host, screen);
    }

    @Test
    public void loadingErrorDialogOpensHelp() throws Exception {
        Start.Host host = WebJobs.start();
        GameDetail game = new GameDetail();
        game.gameId = "123";
        game.gameTypes = "1";
        game.portrait = "1";
        UserVipInfoBeen.ResultDataBean rights = new UserVipInfoBeen.ResultDataBean();
        rights.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        Intent intent = new Intent(host.top(), GameLoadingPortraitActivity.class); // as the splash opens it
        intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(game, rights, 4, 0));
        host.top().startActivity(intent);
        host.settle(300);
        Activity loading = host.top();
        // showErrorDialog is private, so it is reached through reflection with error kind 1 and
        // the loading page itself.
        Method error = BaseGameLoadingActivity.class.getDeclaredMethod("showErrorDialog", int.class, Activity.class);
        error.setAccessible(true);
        error.invoke(loading, 1, loading); // the start failed
        host.settle(50);
        // null is passed because this error closes the loading page, so there is no fixed screen
        // to return to.
        askHelp(host, null);
    }

    /** Taps "寻求帮助": help opens; its back button returns to the screen below (null: the error closed that one). */
    static void askHelp(Start.Host host, Activity below) throws Exception {
        // The dialog's second button must carry the help text before it is tapped.
        assertTrue(Start.Host.texts(host.view("dialog_button2_id")).contains("寻求帮助"));
        host.call("tap dialog_button2_id");
        assertTrue(host.top() instanceof CustomerServiceActivity);
        host.call("tap web_back");
        if (below != null) assertEquals(below, host.top());
    }
}
