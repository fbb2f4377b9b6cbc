/*
 * Tests the portal: GameActivity hosts the portal web page, and the Start.Loads shadow records
 * every URL or script its web views load. Calls through the page's "MiguGameSDK" bridge are
 * checked against the login and openUrl callbacks set in start(), against the launcher's start
 * request, and against the settings dialog's listeners. The recorded loads also show lifecycle
 * scripts such as viewOnResume, viewOnStop and exitLogin reaching the page, and that they stop
 * once the portal closes.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import com.haima.hmcp.beans.ResolutionInfo;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.sdk.MiguGameSdk;
import cn.telvebex.gamehall.ui.view.GenericWebView;
import cn.telvebex.gamehall.widget.dialog.web.GameSettingWebDialog;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portal: GameActivity hosts MiguGameView; the page's bridge calls reach the launcher, the host and the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.Loads.class)
public class PortalJobsTest {
    /**
     * The URL the portal must load first.
     */
    static final String PORTAL = "https://www.gameportal.example/middleh5/?source=android&sdkVersion=110";

    Start.Host host;
    final List<String> heard = new ArrayList<>();

    @Before
    public void start() throws Exception {
        host = WebJobs.start();
        // Loads.urls is static, so it is cleared for each test to keep earlier tests' loads out of
        // the checks.
        Start.Loads.urls.clear();
        MiguGameSdk.setLoginCallBack(() -> heard.add("login"));
        MiguGameSdk.setWebViewCallBack((title, url, refresh) -> heard.add("openUrl " + title + " " + url + " " + refresh));
    }

    H5Interface bridge(WebView web) {
        return (H5Interface) shadowOf(web).getJavascriptInterface("MiguGameSDK");
    }

    @Test
    public void portalPageCallsReachLauncherAndHost() throws Exception {
        host.call("sdk startMiguGamePlay");
        GameActivity page = (GameActivity) host.top();
        GenericWebView web = page.findViewById(R.id.webview);
        // Opening the portal loads the page and then runs viewOnResume, in that order, with
        // nothing else between.
        assertEquals(List.of(PORTAL, "javascript:viewOnResume('')"), Start.Loads.urls);
        H5Interface bridge = bridge(web);

        bridge.startGame("123"); // nobody logged in: the launcher asks the host to log in first
        bridge.login();
        bridge.openUrl("活动", "https://www.gameportal.example/act", true);
        host.settle(50);
        assertEquals(List.of("login", "login", "openUrl 活动 https://www.gameportal.example/act true"), heard);
        // While logged out, startGame sends no start request; it only asks the host to log in.
        assertEquals(0, host.cloudGame.calls.stream().filter(c -> c.path.endsWith("lightPlayGame/v9.2.1/start")).count());

        WebJobs.logIn(host); // the portal hears of it, and the launch goes on
        assertTrue(Start.Loads.urls.contains(WebJobs.loginResult()));
        assertEquals("123", host.cloudGame.last("game/lightPlayGame/v9.2.1/start").body.getString("gameId"));
        assertEquals("returnCode is empty", Start.Host.lastToast()); // the reply stops at the native key
        // Once logged in, startGame sends its start request right away, without a new login.
        bridge.startGame("124");
        host.settle(600);
        assertEquals("124", host.cloudGame.last("game/lightPlayGame/v9.2.1/start").body.getString("gameId"));

        host.call("sdk logout");
        assertEquals("javascript:exitLogin('')", Start.Loads.urls.get(Start.Loads.urls.size() - 1));
    }

    @Test
    public void portalKeysAndLifeAndSettingsActions() throws Exception {
        host.call("sdk startMiguGamePlay");
        GameActivity page = (GameActivity) host.top();
        GenericWebView web = page.findViewById(R.id.webview);

        // A one-element array, so the lambda below can record that the custom view was hidden.
        boolean[] hidden = {false};
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(page), () -> hidden[0] = true);
        assertEquals(View.VISIBLE, page.findViewById(R.id.full_screen_video).getVisibility());
        // Back is consumed while a full-screen view is showing, and it hides that view instead of
        // leaving the page.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(hidden[0]);
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertEquals(View.GONE, page.findViewById(R.id.full_screen_video).getVisibility());

        Start.Loads.urls.clear();
        host.call("sdk startSearch"); // the portal goes to the background and comes back
        assertTrue(shadowOf(web).wasOnPauseCalled());
        host.call("tap web_back");
        // The search page loads, the portal runs viewOnStop as it goes to the background, then
        // viewOnResume when back returns to it.
        assertEquals(List.of("https://www.h5portal.example/middleh5/search", "javascript:viewOnStop('')", "javascript:viewOnResume('')"), Start.Loads.urls);

        List<String> actions = new ArrayList<>();
        GameDetail game = new GameDetail();
        game.gameId = "123";
        GameSettingWebDialog settings = GameSettingWebDialog.newInstance(game, true);
        settings.setReadyListener(() -> actions.add("exit"));
        settings.setResolutionListener((info, name) -> actions.add("resolution " + name));
        settings.setCloseListener(() -> actions.add("close"));
        settings.show(page.getSupportFragmentManager(), "setting");
        host.settle(50);
        H5Interface bridge = bridge(settings.getView().findViewById(R.id.webview));
        // once the page has loaded, each resolution list reaches it, not only the first
        WebView settingsPage = settings.getView().findViewById(R.id.webview);
        // Robolectric does not load pages by itself, so the page's finish is signalled by hand
        // before resolutions are sent.
        shadowOf(settingsPage).getWebViewClient().onPageFinished(settingsPage, settingsPage.getUrl());
        ResolutionInfo hd = new ResolutionInfo();
        hd.name = "高清";
        Start.Loads.urls.clear();
        settings.setResolutions2(List.of(hd), "高清");
        settings.setResolutions2(List.of(hd), "超清");
        host.settle(50);
        // Both calls reach the page as setResolutions scripts, the second one included.
        assertEquals(2, Start.Loads.urls.stream().filter(u -> u.startsWith("javascript:setResolutions(")).count());
        bridge.onExitGame();
        bridge.onChangeResolution("高清");
        bridge.onCloseGameSettingDialog();
        host.settle(50);
        assertTrue(actions.containsAll(List.of("exit", "resolution 高清", "close")));
        // Closing through the bridge also removes the dialog from the activity.
        assertFalse(settings.isAdded());

        host.call("back"); // the portal closes and stops listening
        Start.Loads.urls.clear();
        host.call("sdk logout");
        // After the portal closes, logout loads nothing into it.
        assertEquals(List.of(), Start.Loads.urls);
    }
}
