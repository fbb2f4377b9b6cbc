package ghuitmp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.game.GameFinishEnty;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.AppContextHolder;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.*;
import cn.telvebex.gamehall.ui.activity.web.*;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class GhuiSmokeTmpTest {

    private void open(Class<? extends Activity> c, Intent i) {
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
            System.out.println("GHUI OK " + c.getSimpleName() + " finishing=" + a.isFinishing());
        } catch (Throwable t) {
            System.out.println("GHUI FAIL " + c.getSimpleName() + " " + t);
            Throwable r = t; while (r.getCause() != null) r = r.getCause();
            for (StackTraceElement e : r.getStackTrace()) { if (e.getClassName().startsWith("cn.telvebex")) System.out.println("    at " + e); }
            System.out.println("    root " + r);
        }
    }

    private Intent play(Class<?> c, String portrait, int type) {
        GameDetail gd = new GameDetail();
        gd.gameId = "1"; gd.gameName = "g"; gd.portrait = portrait; gd.cloudGameType = type;
        UserVipInfoBeen.ResultDataBean vip = new UserVipInfoBeen.ResultDataBean();
        vip.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        Bundle b = CloudGamePlayManager.buildPlayArgs(gd, vip, 4, 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        i.putExtra("bundle", b);
        return i;
    }

    @Test
    public void openAll() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        cn.telvebex.gamehall.config.AppConfig2.getInstance().deviceId = "d";
        open(CloudGameAnimActivity.class, play(CloudGameAnimActivity.class, "1", 1));
        open(GameLoadingPortraitActivity.class, play(GameLoadingPortraitActivity.class, "1", 1));
        open(GameLoadingLandActivity.class, play(GameLoadingLandActivity.class, "0", 1));
        open(SAASPlayActivity.class, play(SAASPlayActivity.class, "1", 1));
        open(SAASPlayLandScapeActivity.class, play(SAASPlayLandScapeActivity.class, "0", 1));
        open(CloudGameWebActivity.class, play(CloudGameWebActivity.class, "1", 3));
        open(CloudGameLandSpaceWebActivity.class, play(CloudGameLandSpaceWebActivity.class, "0", 3));
        open(CircuitGameActivity.class, play(CircuitGameActivity.class, "1", 1));
        open(CircuitLandGameActivity.class, play(CircuitLandGameActivity.class, "0", 1));
        Intent f = new Intent(RuntimeEnvironment.getApplication(), GamePlayTimeFinishActivity.class);
        GameDetail gd = new GameDetail(); gd.gameId = "1"; gd.portrait = "1";
        f.putExtra("gameDetail", gd); f.putExtra("gameEnty", new GameFinishEnty());
        open(GamePlayTimeFinishActivity.class, f);
        f.setClass(RuntimeEnvironment.getApplication(), GamePlayTimeFinishLandActivity.class);
        open(GamePlayTimeFinishLandActivity.class, f);
        Intent w = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class); w.putExtra("url", "about:blank");
        open(WebActivity.class, w);
        Intent p = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class); p.putExtra("url", "about:blank"); p.putExtra("payType", "AP"); p.putExtra("orderId", "o");
        open(WebPayActivity.class, p);
        open(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
        open(CustomerServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class));
    }
}
