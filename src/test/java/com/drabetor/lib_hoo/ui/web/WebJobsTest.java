/*
 * Tests the rich-text and web screens started by host calls after initApp. A rich-text id the
 * gateway holds shows under its heading and is loaded as data; an unknown id toasts and leaves
 * Unity's screen on top. WebActivity titles itself from the page, hides its progress bar after a
 * load and goes back through history before closing. The TigerJsNative bridge passes star calls to
 * Unity and returns the token only while the page is on the start page's host, checked for
 * WebActivity and Web2Activity alike. page reaches the Robolectric shadow of the WebView inside
 * X5WebView.
 */
package com.drabetor.lib_hoo.ui.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabetor.lib_hoo.Hoo;
import com.drabetor.lib_hoo.R;
import com.drabetor.lib_hoo.ui.SignIn;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Test
    public void richTextShowsTheServersPageUnderItsTitle() throws Exception {
        Host host = SignIn.fresh();
        host.gateway.page(5, "<h3>社区规范</h3><p>友善交流</p>");
        host.call("initApp 1 hoo 1");
        host.call("startRichText 5");
        // A second lets the stored page arrive from the gateway.
        host.settle(1000);
        assertEquals(RichTextActivity.class, host.top().getClass());
        // tvTitle reads the heading text of the stored page.
        assertEquals("社区规范", ((TextView) host.view("tvTitle")).getText().toString());
        // The HTML is loaded as data, unchanged.
        assertEquals("<h3>社区规范</h3><p>友善交流</p>", page(host).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void richTextThatTheServerLacksToastsAndCloses() throws Exception {
        Host host = SignIn.fresh();
        host.call("initApp 1 hoo 1");
        host.call("startRichText 99");
        // An id the gateway doesn't hold gives a toast, and no screen stays open above Unity's.
        assertEquals("页面不存在", Host.lastToast());
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
    }

    @Test
    public void webPageLoadsShowsTitleAndProgressAndGoesBack() throws Exception {
        Host host = SignIn.fresh();
        String url = host.gateway.url() + "/page/a";
        host.call("initApp 1 hoo 1");
        host.call("startWebUrl " + url);
        assertEquals(WebActivity.class, host.top().getClass());
        ShadowWebView page = page(host);
        assertEquals(url, page.getLastLoadedUrl());

        // 页面里点开下一页（Robolectric 的 WebView 不取网页：历史、标题、进度由它的模拟加载给出）
        page.pushEntryToHistory(url);
        page.performSuccessfulPageLoadClientCallbacks();
        ((X5WebView) host.top().findViewById(R.id.webView)).loadUrl(url + "/next");
        page.pushEntryToHistory(url + "/next");
        host.settle(300);
        // After the load the title shows the new page's URL and the progress bar is gone.
        assertEquals(url + "/next", ((TextView) host.view("tvTitle")).getText().toString());
        assertEquals(View.GONE, host.top().findViewById(R.id.progressBar).getVisibility());

        // The first back steps back in the WebView's history instead of closing the screen.
        host.call("back");
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals(url, ((WebView) ((X5WebView) host.top().findViewById(R.id.webView)).getView()).getUrl());
        // With no history left, back closes WebActivity.
        host.call("back");
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
    }

    @Test
    public void pageScriptsReachUnity() throws Exception {
        Host host = SignIn.fresh();
        host.call("initApp 1 hoo 1");
        host.call("startWebUrl " + host.gateway.url() + "/stage");
        // The bridge object is the one registered on the WebView under the name TigerJsNative.
        WebInterface bridge = (WebInterface) page(host).getJavascriptInterface("TigerJsNative");
        // Counting from the current size skips whatever was sent to Unity before this call.
        int before = UnityPlayer.messages.size();
        bridge.callStar("{\"star\":7}");
        host.settle(300);
        // The Unity message names startStar and carries the JSON unchanged.
        assertTrue(UnityPlayer.messages.get(before).contains("startStar"));
        assertTrue(UnityPlayer.messages.get(before).contains("{\"star\":7}"));
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
    }

    @Test
    public void theBridgeAnswersOnlyPagesOnTheStartPagesHost() throws Exception {
        Host host = SignIn.as("13800000001");
        String url = host.gateway.url() + "/stage";
        host.call("startWebUrl " + url);
        ShadowWebView page = page(host);
        WebInterface bridge = (WebInterface) page.getJavascriptInterface("TigerJsNative");
        // The load callbacks run so the screen treats the start URL as loaded.
        page.performSuccessfulPageLoadClientCallbacks();
        X5WebView view = host.top().findViewById(R.id.webView);
        view.loadUrl(url);
        host.settle(300);
        // On the start page's host the bridge returns the app's token.
        assertEquals(Hoo.INSTANCE.getToken(), bridge.callToken());
        // a link on the page leads to another site: its scripts get no token and reach no Unity
        view.loadUrl("https://other.example/a");
        host.settle(300);
        // Off that host the bridge answers with an empty string.
        assertEquals("", bridge.callToken());
        int before = UnityPlayer.messages.size();
        bridge.callStar("{\"star\":7}");
        host.settle(300);
        // The star call sent nothing to Unity.
        assertEquals(before, UnityPlayer.messages.size());
        assertEquals(WebActivity.class, host.top().getClass());

        // Web2Activity gets the same host check; there callToken is the activity's own method.
        Web2Activity.start(host.top(), url);
        host.settle(300);
        Web2Activity web2 = (Web2Activity) host.top();
        page(host).performSuccessfulPageLoadClientCallbacks();
        X5WebView view2 = web2.findViewById(R.id.webView);
        view2.loadUrl(url + "/next");
        host.settle(300);
        assertEquals(Hoo.INSTANCE.getToken(), web2.callToken());
        view2.loadUrl("https://other.example/b");
        host.settle(300);
        assertEquals("", web2.callToken());
    }

    private static ShadowWebView page(Host host) {
        return shadowOf((WebView) ((X5WebView) host.top().findViewById(R.id.webView)).getView());
    }
}
