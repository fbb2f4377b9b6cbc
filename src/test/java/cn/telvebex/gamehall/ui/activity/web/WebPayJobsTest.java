package cn.telvebex.gamehall.ui.activity.web;

import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.event.PropPayEvent;
import cn.telvebex.gamehall.login.pay.PayManager;
import cn.telvebex.gamehall.model.bean.pay.PayUrlBean;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay page WebPayActivity: the order's pay URL, the wallet handed to its app, the return URL caught, and on
 * leaving the pay result event that the play screen hands to MessageSDK (which asks the order's state: see
 * login/pay/PayJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayJobsTest {
    static final String GW = "https://www.paygw.example/pay?orderId=A1";
    static final String RESULT = ApiPaths.payPageUrl + "?orderId=A1";
    final List<PropPayEvent> heard = new ArrayList<>();

    @Subscribe
    public void event(PropPayEvent event) {
        heard.add(event);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    WebPayActivity payPage(Start.Host host, String payType) throws Exception {
        PayUrlBean order = new PayUrlBean(); // the order's answer, as PayOrderCallback reads it (the request stops at the native key)
        order.resultData = order.new Data();
        order.resultData.gwURL = GW;
        WebJobs.answer("cn.telvebex.gamehall.login.pay.PayOrderCallback", order, new PayManager(), host.top(), "A1", payType);
        host.settle(50);
        return (WebPayActivity) host.top();
    }

    @Test
    public void payPageHandsTheWalletOutCatchesTheReturnAndPostsThePayResult() throws Exception {
        Start.Host host = WebJobs.start();
        host.call("sdk startMiguGamePlay");
        EventBus.getDefault().register(this);
        WebPayActivity page = payPage(host, "AP");
        assertEquals(GW, shadowOf(page.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String wallet = "alipays://platformapi/startapp?appId=20000067&orderId=A1";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, wallet));
        assertEquals(wallet, WebJobs.handedOut());
        comeBack(host, page);
        assertEquals(RESULT, shadowOf(page.webView).getLastLoadedUrl());
        page.webView.loadUrl(GW);
        assertTrue(client.shouldOverrideUrlLoading(page.webView, RESULT + "&trade=1")); // the return URL
        assertEquals(RESULT, shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://www.paygw.example/next"));

        host.call("tap web_pay_finish");
        assertEquals(1, heard.size());
        assertEquals("A1", heard.get(0).orderId);
        assertEquals(0, heard.get(0).status); // MessageSDK: ask the order's state
        assertTrue(host.top() instanceof GameActivity);

        WebPayActivity wx = payPage(host, "WX"); // WeChat's return URL is not loaded: its result page follows the app's return
        assertTrue(client(wx).shouldOverrideUrlLoading(wx.webView, RESULT + "&trade=1"));
        assertEquals(GW, shadowOf(wx.webView).getLastLoadedUrl());
        host.call("tap web_back");
        assertEquals(2, heard.size());
    }

    static WebViewClient client(WebPayActivity page) {
        return shadowOf(page.webView).getWebViewClient();
    }

    /** The user comes back from the wallet app to the pay page. */
    @SuppressWarnings("unchecked")
    static void comeBack(Start.Host host, WebPayActivity page) throws Exception {
        Field stack = Start.Host.class.getDeclaredField("stack");
        stack.setAccessible(true);
        for (ActivityController<?> c : (List<ActivityController<?>>) stack.get(host)) {
            if (c.get() == page) c.pause().stop().restart().start().resume();
        }
    }
}
