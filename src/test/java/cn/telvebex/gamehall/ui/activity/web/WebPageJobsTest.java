/*
 * Checks that the host's SDK calls open WebActivity on the game detail and search pages, and how
 * that page's two WebView clients behave. The chrome client shows the page title and hosts
 * full-screen video. The view client pushes the login result into the page once a user is logged
 * in, hands wallet and app-scheme links to other apps, and keeps web links in the WebView. Each
 * test begins from WebJobs.start, which clears the static SDK and EventBus state, so the tests do
 * not depend on their order.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game detail and search: the host's call opens WebActivity on the page, with the bridge and its clients. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
    Start.Host host;

    @Before
    public void start() throws Exception {
        // A fresh host before each test means host.top() starts as the host's own screen, never a
        // page left over from an earlier test.
        host = WebJobs.start();
    }

    @Test
    public void detailAndSearchOpenTheirPagesWithTheBridge() throws Exception {
        host.call("sdk startGameDetail 123");
        WebActivity detail = (WebActivity) host.top();
        assertEquals("https://www.h5portal.example/middleh5/gamedetail/123", shadowOf(detail.webView).getLastLoadedUrl());
        // The bridge is registered under the JavaScript name "MiguGameSDK", the object the page
        // script calls.
        assertTrue(shadowOf(detail.webView).getJavascriptInterface("MiguGameSDK") instanceof H5Interface);
        // Before any title arrives, the back label is the only text on the page.
        assertEquals(List.of("返回"), Start.Host.texts(detail.getWindow().getDecorView()));

        host.call("sdk startSearch");
        WebActivity search = (WebActivity) host.top();
        assertEquals("https://www.h5portal.example/middleh5/search", shadowOf(search.webView).getLastLoadedUrl());
        // Finishing the search page uncovers the detail page under it, so the pages stack in the
        // order they were opened.
        host.call("tap web_back");
        assertEquals(detail, host.top());
    }

    @Test
    public void clientsShowTitleAndVideoPushLoginAndHandWalletLinksOut() throws Exception {
        host.call("sdk startGameDetail 123");
        WebActivity page = (WebActivity) host.top();
        ShadowWebView web = shadowOf(page.webView);
        WebChromeClient chrome = web.getWebChromeClient();
        WebViewClient client = web.getWebViewClient();

        chrome.onReceivedTitle(page.webView, "游戏详情");
        assertEquals(List.of("返回", "游戏详情"), Start.Host.texts(page.getWindow().getDecorView()));

        View video = new View(page);
        boolean[] hidden = {false};
        // The flag records whether the page asked the WebView to leave full screen.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.VISIBLE, page.fullScreenContainer.getVisibility());
        assertEquals(page.fullScreenContainer, video.getParent());
        host.call("back"); // leaves full screen, not the page
        assertTrue(hidden[0]);
        // The container is hidden only on onHideCustomView, not on the back press, so the test
        // plays the WebView's part here.
        chrome.onHideCustomView(); // as the WebView answers
        assertEquals(View.GONE, page.fullScreenContainer.getVisibility());
        assertEquals(page, host.top());

        client.onPageFinished(page.webView, "https://www.h5portal.example/middleh5/gamedetail/123");
        host.settle(50);
        // With nobody logged in, a finished page triggers no load, so the last URL is still the
        // page itself.
        assertEquals("https://www.h5portal.example/middleh5/gamedetail/123", web.getLastLoadedUrl()); // nobody logged in
        WebJobs.logIn(host);
        client.onPageFinished(page.webView, "https://www.h5portal.example/middleh5/gamedetail/123");
        host.settle(50);
        // Logged in as 42, a finished page loads the loginResult script, whose last argument is
        // the MD5 of "42/13800000000" as 32 lowercase hex digits.
        assertEquals(WebJobs.loginResult(), web.getLastLoadedUrl());

        for (String link : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startapp?appId=2", "youplay://game/123"}) {
            // Each non-http scheme is consumed (true) and started as an ACTION_VIEW intent
            // carrying the same link.
            assertTrue(client.shouldOverrideUrlLoading(page.webView, link));
            assertEquals(link, WebJobs.handedOut());
        }
        // An https link returns false, so the WebView loads it itself and no intent is started.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://www.h5portal.example/middleh5/gamedetail/124"));
        assertNull(WebJobs.handedOut());
        host.call("back");
        assertFalse(host.top() instanceof WebActivity);
    }
}
