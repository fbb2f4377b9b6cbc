/*
 * These Robolectric tests cover in-game messages on the play screen. A test stream view replaces
 * the message SDK's game view by reflection, so each reply the app sends to the game is parsed and
 * kept. Messages go to the screen's onMessage as the stream would deliver them, and buttons are
 * tapped through the host. Server answers are injected by building the pay callbacks by hand.
 * Private fields are reached by their names through reflection, so renaming them breaks these
 * tests only at run time.
 */
package cn.telvebex.gamehall.login.pay;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.haima.hmcp.beans.Message;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.listeners.OnSendMessageListener;
import com.haima.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.messagesdk.MessageSDK;
import cn.telvebex.gamehall.model.bean.pay.PayPropResult;
import cn.telvebex.gamehall.model.bean.pay.PayUrlBean;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.BaseSaasPlayActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.SAASPlayActivity;
import cn.telvebex.gamehall.ui.activity.web.WebPayActivity;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import gateway.CloudGameServer;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Prop pay and the other in-game messages, as a game on the play screen sends them. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** The game's side of the stream: what the app sends it. */
    static class Game extends HmcpVideoView {
        /**
         * Replies are kept in the order sent. last() throws if the app has sent nothing yet.
         */
        final List<JSONObject> heard = new ArrayList<>();

        Game(Context context) {
            super(context);
        }

        @Override
        public void sendMessage(String payload, MessageType type, OnSendMessageListener callback) {
            // The payload is parsed as JSON and the callback is never invoked, so nothing in the
            // app hears a send result.
            heard.add(JSON.parseObject(payload));
        }

        JSONObject last() {
            return heard.get(heard.size() - 1);
        }
    }

    Start.Host host;
    BaseSaasPlayActivity play;
    MessageSDK sdk;
    Game game;

    /** The play screen of a game, as the loading screen opens it; the stream is the test's. */
    private void play() throws Exception {
        host = new Start.Host(null);
        host.call("sdk init key1");
        GameDetail detail = new GameDetail();
        detail.gameId = "123";
        detail.gameName = "Game";
        detail.cloudGameType = 1;
        host.top().startActivity(new Intent(host.top(), SAASPlayActivity.class)
                .putExtra("bundle", CloudGamePlayManager.buildPlayArgs(detail, null, 0, 0f)));
        host.settle(300);
        play = (BaseSaasPlayActivity) host.top();
        // The message SDK is taken from the settled screen, and its game view is swapped for the
        // test view, so replies land in heard rather than in a stream.
        sdk = (MessageSDK) field(BaseSaasPlayActivity.class, "messageSdk").get(play);
        game = new Game(play);
        field(MessageSDK.class, "mGameView").set(sdk, game);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private void send(String payload) throws Exception {
        Message message = new Message();
        message.type = 1;
        message.payload = payload;
        play.onMessage(message);
        // Each send settles for 1.5 seconds before the test looks at the replies.
        host.settle(1500);
    }

    private CloudGameServer.Call lastCall(String path) {
        CloudGameServer.Call call = host.cloudGame.last(path);
        // This fails with the path named, rather than with a null pointer later, when the app
        // never made that call.
        if (call == null) throw new AssertionError("no call to " + path);
        return call;
    }

    @Test
    public void propPayRunsFromTheGameToThePayPageAndBack() throws Exception {
        play();
        send("{\"eventType\":30001,\"payContent\":{\"orderId\":\"o1\",\"itemName\":\"金币\",\"itemPrice\":6,\"contentCode\":\"c1\",\"gameAccount\":\"acc1\"}}");
        // The pay dialog's texts include the game name and the item name from the message.
        assertTrue(Start.Host.texts(host.view("pay_btn").getRootView()).containsAll(List.of("Game", "金币")));
        host.call("tap alipay");
        host.call("tap pay_btn");
        CloudGameServer.Call order = lastCall("member/thirdpay/v1.0.4.3/propertySubscribeWebWithPrice");
        assertEquals("o1", order.body.getString("orderId"));
        // Choosing the alipay button before paying makes the order carry payType AP. The item
        // price of 6 passes through as the order amount.
        assertEquals("AP", order.body.getString("payType"));
        assertEquals(6, order.body.getIntValue("orderAmount"));
        // the order's answer can't be read here (no key): the game hears the failure
        assertFalse(game.last().getBooleanValue("eventResult"));
        assertEquals("请求订单失败", game.last().getString("eventResultDesc"));
        assertEquals("o1", game.last().getJSONObject("payContent").getString("orderId"));

        // with the order's pay URL, the pay page opens
        PayManager manager = (PayManager) field(MessageSDK.class, "payPresenter").get(sdk);
        // The callback is built with the same manager, order id and pay type, so its success acts
        // as if the order request had answered with a pay URL.
        new PayOrderCallback(manager, play, "o1", "AP").success(new Gson().fromJson("{\"resultData\":{\"gwURL\":\"https://pay.example/o1\"}}", PayUrlBean.class));
        host.settle(300);
        assertTrue(host.top() instanceof WebPayActivity);
        assertEquals("o1", host.top().getIntent().getStringExtra("orderId"));
        // leaving it asks for the order's status; the answer can't be read, the game hears so
        int heard = game.heard.size();
        host.view("web_pay_finish").performClick();
        // the game's screen waits on the order's status behind a loading dialog
        assertTrue(((android.app.Dialog) field(MessageSDK.class, "progressDialog").get(sdk)).isShowing());
        host.settle(500);
        // Once the status answer is in, the dialog field is cleared to null rather than just
        // hidden.
        assertEquals(null, field(MessageSDK.class, "progressDialog").get(sdk));
        assertEquals("o1", lastCall("member/thirdpay/v1.0.1.3/queryPropSubStatus").body.getString("orderId"));
        assertEquals(heard + 1, game.heard.size());
        assertEquals("查询订单失败", game.last().getString("eventResultDesc"));
        // paid (status 1), the game hears success
        new PayStatusCallback(manager, "o1").success(new Gson().fromJson("{\"resultData\":{\"payStatus\":\"1\"}}", PayPropResult.class));
        host.settle(100);
        assertTrue(game.last().getBooleanValue("eventResult"));
        assertEquals("支付成功", game.last().getString("eventResultDesc"));
    }

    @Test
    public void pendingStatusIsAskedThreeTimesThenUnpaid() throws Exception {
        play();
        PayManager manager = (PayManager) field(MessageSDK.class, "payPresenter").get(sdk);
        List<String> said = new ArrayList<>();
        manager.setPayListener(new PayManager.PayListener() {
            public void success() {
                said.add("success");
            }

            public void fail(String errorCode, String errorDesc) {
                said.add(errorDesc);
            }
        });
        manager.queryPayStatus("o2");
        host.settle(1000);
        PayPropResult pending = new Gson().fromJson("{\"resultData\":{\"payStatus\":\"0\"}}", PayPropResult.class);
        for (int i = 0; i < 3; i++) {
            new PayStatusCallback(manager, "o2").success(pending);
            host.settle(2500);
        }
        int asked = 0;
        for (CloudGameServer.Call c : host.cloudGame.calls) if (c.path.endsWith("queryPropSubStatus")) asked++;
        // The initial query and three pending answers together lead to three status queries in
        // all, and the listener's last word is the failure. A fourth query would mean the retry
        // limit has moved.
        assertEquals(3, asked);
        assertEquals("支付失败", said.get(said.size() - 1));
    }

    @Test
    public void otherMessagesAreAnswered() throws Exception {
        play();
        // WeChat pay without WeChat: refused at once
        send("{\"eventType\":30001,\"payContent\":{\"orderId\":\"o3\",\"itemName\":\"金币\",\"itemPrice\":6}}");
        // Unlike the first test, no pay method is chosen before paying here, so the dialog's
        // default choice is used.
        host.call("tap pay_btn");
        assertEquals("未安装微信客户端", game.last().getString("eventResultDesc"));
        // closing the pay dialog cancels
        send("{\"eventType\":30001,\"payContent\":{\"orderId\":\"o4\",\"itemName\":\"金币\",\"itemPrice\":6}}");
        host.call("tap close_iv");
        assertEquals("取消支付", game.last().getString("eventResultDesc"));
        // The cancel reply carries the order id of the dialog it came from, o4, not the earlier
        // o3.
        assertEquals("o4", game.last().getJSONObject("payContent").getString("orderId"));
        // ads are declined
        send("{\"eventType\":10001}");
        assertEquals("SDK不支持广告", game.last().getString("eventResultDesc"));
        // the cloud login asks the server for a token; unreadable here, the game gets the device without one
        send("{\"eventType\":20001}");
        lastCall("user/SdkLogin/v1.0.5.9/getToken");
        assertEquals(20001, game.last().getIntValue("eventType"));
        assertEquals("", game.last().getJSONObject("user").getString("token"));
        assertTrue(game.last().getJSONObject("user").getString("deviceId").length() > 0);
    }
}
