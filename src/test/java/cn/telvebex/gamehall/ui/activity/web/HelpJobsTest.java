package cn.telvebex.gamehall.ui.activity.web;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import cn.telvebex.gamehall.ToastShadow;
import cn.telvebex.gamehall.cloud.play.CloudGameController;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Help: the play error dialog's "寻求帮助" opens CustomerServiceActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastShadow.class)
public class HelpJobsTest {

    @Test
    public void playErrorDialogOpensHelp() throws Exception {
        Start.Host host = WebJobs.start();
        host.call("sdk startMiguGamePlay"); // a screen of the SDK for the play page's controller
        Activity screen = host.top();
        GameDetail game = new GameDetail();
        game.gameId = "123";
        CloudGameController play = new CloudGameController(screen, game, false);
        play.setListener((CloudGameController.CloudGameListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CloudGameController.CloudGameListener.class}, (proxy, method, args) -> null));
        play.onCloudError(0, "{\"status\":\"403\"}"); // the stream fails before its first frame
        host.settle(50);
        assertTrue(Start.Host.texts(host.view("dialog_button2_id")).contains("寻求帮助"));
        host.call("tap dialog_button2_id");
        assertTrue(host.top() instanceof CustomerServiceActivity);
        host.call("tap web_back");
        assertEquals(screen, host.top());
    }
}
