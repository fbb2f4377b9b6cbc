package cn.telvebex.gamehall.ui.activity.web;

import android.webkit.WebViewClient;

import com.haima.hmcp.beans.Message;
import com.haima.hmcp.widgets.HmcpVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import cn.telvebex.gamehall.ToastShadow;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.event.PropPayEvent;
import cn.telvebex.gamehall.login.pay.PayManager;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.messagesdk.MessageSDK;
import cn.telvebex.gamehall.model.bean.pay.PayPropResult;
import cn.telvebex.gamehall.model.bean.pay.PayUrlBean;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game's prop pay: the pay page WebPayActivity, its clients, and the pay result event MessageSDK reads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastShadow.class)
public class WebPayJobsTest {
    static final String GW = "https://www.paygw.example/pay?orderId=A1";
    MessageSDK sdk;

    /** As the play screen (BaseSaasPlayActivity) does, each pay result event goes to its MessageSDK. */
    @Subscribe
    public void event(PropPayEvent event) {
        sdk.queryPropPayResult(event);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void payPageHandsTheWalletOutAndItsEndAsksTheOrderState() throws Exception {
        Start.Host host = WebJobs.start();
        host.call("sdk startMiguGamePlay"); // a screen of the SDK for the game's pay dialog
        BaseActivity screen = (BaseActivity) host.top();
        sdk = new MessageSDK(screen, new HmcpVideoView(screen));
        EventBus.getDefault().register(this);
        GameDetail game = new GameDetail();
        game.gameId = "123";
        Message pay = new Message();
        pay.type = 1;
        pay.payload = "{\"eventType\":30001,\"payContent\":{\"contentCode\":\"P1\",\"orderId\":\"A1\",\"gameAccount\":\"13800000000\",\"itemName\":\"金币\",\"itemPrice\":600}}";
        sdk.receiveMessageSdk(pay, game);
        host.call("tap alipay");
        host.call("tap pay_btn");
        assertEquals("A1", host.cloudGame.last("member/thirdpay/v1.0.4.3/propertySubscribeWebWithPrice").body.getString("orderId"));
        assertEquals("请求订单失败", Start.Host.lastToast()); // the order's answer stops at the native key

        Field presenter = MessageSDK.class.getDeclaredField("payPresenter");
        presenter.setAccessible(true);
        PayManager payManager = (PayManager) presenter.get(sdk);
        PayUrlBean order = new PayUrlBean(); // the order's answer, as PayOrderCallback reads it
        order.resultData = order.new Data();
        order.resultData.gwURL = GW;
        WebJobs.answer("cn.telvebex.gamehall.login.pay.PayOrderCallback", order, payManager, screen, "A1", "AP");
        host.settle(50);
        WebPayActivity page = (WebPayActivity) host.top();
        assertEquals(GW, shadowOf(page.webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        String wallet = "alipays://platformapi/startapp?appId=20000067&orderId=A1";
        assertTrue(client.shouldOverrideUrlLoading(page.webView, wallet));
        assertEquals(wallet, WebJobs.handedOut());
        comeBack(host, page);
        assertEquals(ApiPaths.payPageUrl + "?orderId=A1", shadowOf(page.webView).getLastLoadedUrl());
        page.webView.loadUrl(GW);
        assertTrue(client.shouldOverrideUrlLoading(page.webView, ApiPaths.payPageUrl + "?orderId=A1&trade=1")); // the return URL
        assertEquals(ApiPaths.payPageUrl + "?orderId=A1", shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://www.paygw.example/next"));

        host.call("tap web_pay_finish"); // MessageSDK asks the order state: unpaid
        assertEquals(screen, host.top());
        assertEquals("A1", host.cloudGame.last("member/thirdpay/v1.0.1.3/queryPropSubStatus").body.getString("orderId"));
        assertEquals("查询订单失败", Start.Host.lastToast());

        PayPropResult paid = new PayPropResult(); // only a test makes it paid
        paid.resultData = paid.new Data();
        paid.resultData.payStatus = "1";
        WebJobs.answer("cn.telvebex.gamehall.login.pay.PayStatusCallback", paid, payManager, "A1");
        host.settle(50);
        assertEquals("支付成功", Start.Host.lastToast());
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
