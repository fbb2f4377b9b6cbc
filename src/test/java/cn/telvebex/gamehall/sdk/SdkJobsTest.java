/*
 * Tests the SDK's public calls under Robolectric, driving them through a Start.Host and checking
 * two things: the requests its CloudGameServer records, and the lines the test's own host-side
 * callbacks add to heard. start() clears the LoginManager singleton and the SDK's static
 * callbacks, so each test begins logged out whatever ran before it. Where the code cannot read a
 * server answer, the test builds the answer bean itself. answer() then hands that bean to the
 * package-private callback class through reflection, so the later steps still run.
 */
package cn.telvebex.gamehall.sdk;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.NetChangeEvent;
import cn.telvebex.gamehall.login.auth.LoginTask;
import cn.telvebex.gamehall.model.bean.entity.login.AuthLoginInfo;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.ui.activity.web.H5Interface;
import cn.telvebex.gamehall.util.AppContextHolder;
import cn.telvebex.gamehall.util.login.LoginManager;
import gateway.CloudGameServer;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MiguGameSdk's own calls from the start. The API's answers stop in the code's decryption (the native key is not
 * here: "returnCode is empty"); each later step is shown by handing its callback the answer bean it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * JSZT is the token check that a login with a token sends, and TIME is the rights query that
     * getTime sends; tests look both up with api.last.
     */
    static final String JSZT = "user/userService/v1.0.3.0/checkTokenForJSZT", TIME = "member/memberights/v1.0.1.5/queryMemberRightsAndTime";
    /**
     * init is expected to keep this exact Application instance as the shared app context, which
     * the first test checks with assertSame.
     */
    Application app = RuntimeEnvironment.getApplication();
    Start.Host host;
    CloudGameServer api;
    /** What the host's callbacks heard. */
    final List<String> heard = new ArrayList<>();

    /**
     * The login session and the SDK callbacks are statics or a singleton, so whatever one test
     * leaves behind would otherwise leak into the next.
     */
    @Before
    public void start() throws Exception {
        // An empty channel is the starting value that the first test expects to still be there
        // after the channel query.
        SdkConfig.appChannel = "";
        LoginManager session = LoginManager.getInstance();
        session.userId = 0;
        // phone, nickname, token and account all share one null assignment; userId and loginInfo
        // are cleared on the lines around it.
        session.phone = session.nickname = session.token = session.account = null;
        session.loginInfo = null;
        session.callback = null;
        MiguGameSdk.mLoginCallback = null;
        MiguGameSdk.mWebViewCallback = null;
        // A fresh host per test; api is its recording server, read through calls, last and the
        // maps tokens, users, channels, loginReports, biEvents and errorLogs.
        host = new Start.Host(null);
        api = host.cloudGame;
    }

    @Test
    public void initKeepsContextDeviceAndAgentAndAsksForTheChannel() throws Exception {
        // The server is told the channel for key1, yet appChannel stays empty below because the
        // query's answer is never read.
        api.channels.put("key1", "13");
        host.call("sdk init key1");
        assertSame(app, AppContextHolder.getAppContext());
        assertEquals("1.1.0", host.call("sdk getSDKVersion"));
        String device = AppConfig2.getInstance().deviceId;
        assertFalse(device.isEmpty());
        assertFalse(AppConfig.getInstance().userAgent.isEmpty());
        CloudGameServer.Call query = api.last("game/sdkHomePage/v1.0.4.4/sdkInfoByKey");
        assertEquals("key1", query.body.getString("sdkKey"));
        assertEquals(device, query.headers.getFirst("deviceid"));
        assertEquals("", SdkConfig.appChannel); // the answer stops in the decryption
        // a later start keeps the device id
        AppConfig2.getInstance().deviceId = null;
        host.call("sdk init key1");
        assertEquals(device, AppConfig2.getInstance().deviceId);
    }

    @Test
    public void loginInfoIsKeptAndItsLoginGoesOutInEachForm() throws Exception {
        host.call("sdk init key1");
        api.tokens.put("tk1", "13800000000");
        // The asserts below show where each value lands: session.nickname receives the token and
        // session.token receives the cityCode.
        host.call("sdk setMiguGameInfo {\"phone\":\"13800000000\",\"token\":\"tk1\",\"cityCode\":\"210\"}");
        LoginManager session = LoginManager.getInstance();
        assertEquals("13800000000", session.phone);
        assertEquals("tk1", session.nickname);
        assertEquals("210", session.token);
        assertEquals("210", api.last(JSZT).body.getString("cityCode"));
        assertEquals("13800000000", api.last(JSZT).headers.getFirst("msisdn"));
        // The token check went out with the city code and the phone header, but its answer cannot
        // be read, so no user id is set.
        assertFalse(session.isLoggedIn());

        // With a token, the failure reaches UserCallBack as "returnCode is empty"; without a
        // token, the phone goes to createUserByPhone and LoginResultCallback.fail follows.
        MiguGameSdk.setMiguGameInfo(info("13800000000", "tk1"), userCallBack());
        MiguGameSdk.setMiguGameInfo(info("13900000000", null), loginResultCallback());
        host.settle(1000);
        // Marks how many calls exist so the requests caused by the null info can be sliced off on
        // their own.
        int sent = api.calls.size();
        MiguGameSdk.setMiguGameInfo(null, loginResultCallback());
        host.settle(500);
        assertEquals("13900000000", api.last("user/userService/v1.0.0.9/createUserByPhone").body.getString("phone"));
        assertTrue(heard.toString(), heard.contains("UserCallBack.fail returnCode is empty"));
        assertTrue(heard.toString(), heard.contains("LoginResultCallback.fail"));
        assertEquals(2, heard.size()); // the null info did nothing
        // with a null info only the channel query goes out (the channel is still unknown), no login
        assertEquals(List.of("game/sdkHomePage/v1.0.4.4/sdkInfoByKey"), api.calls.subList(sent, api.calls.size()).stream().map(c -> c.path).toList());

        // the login's answer, as its callback reads it: the user is logged in and his info and the login report go out
        heard.clear();
        // A LoginTask built around a UserCallBack reports success with the user id 20001 as its
        // argument, even though the parameter is named phone.
        logIn(new LoginTask(userCallBack()));
        assertEquals("[UserCallBack.success 20001]", heard.toString());
        assertEquals(20001, session.userId);
        assertEquals("20001", api.last("user/userService/userInfo").headers.getFirst("userId"));
        // The first login report carries opType "2" for this token login.
        assertEquals("2", api.loginReports.get(0).getString("opType"));
    }

    @Test
    public void theNoRequestChannelsLoginAnswersTheHost() throws Exception {
        host.call("sdk init key1");
        // The channel is set by hand, as if the channel query had answered with this value.
        SdkConfig.appChannel = SdkConfig.MIGUC_CHANNEL; // the channel query's answer
        MiguGameInfo info = info("13800000000", null);
        info.setPassId("42");
        MiguGameSdk.setMiguGameInfo(info, loginResultCallback());
        host.settle(300);
        // Success arrives without any answer bean being handed in, so this login path does not
        // wait on a server reply.
        assertEquals("[LoginResultCallback.success]", heard.toString());
    }

    @Test
    public void timeNeedsALoginAndAsksForTheRemainingTime() throws Exception {
        host.call("sdk init key1");
        MiguGameSdk.getTime(timeCallBack());
        // A null callback records nothing and does not throw, since heard ends up with one entry
        // only.
        MiguGameSdk.getTime(null);
        host.settle(300);
        assertEquals("[TimeCallBack.fail 用户未登录]", heard.toString());
        // While logged out, no rights request goes out at all.
        assertNull(api.last(TIME));

        api.tokens.put("tk1", "13800000000");
        MiguGameSdk.setMiguGameInfo(info("13800000000", "tk1"));
        host.settle(300);
        logIn(new LoginTask());
        // The server user's remaining time is 90500; the request sent below fails in decryption,
        // so this value only matters for the bean built afterwards.
        api.users.get(20001L).remainTime = 90500;
        heard.clear();
        MiguGameSdk.getTime(timeCallBack());
        host.settle(500);
        assertEquals("20001", api.last(TIME).headers.getFirst("userId"));
        assertEquals("[TimeCallBack.fail returnCode is empty]", heard.toString());

        // the answer, as its callback reads it: seconds
        heard.clear();
        UserVipInfoBeen rights = new UserVipInfoBeen();
        rights.resultData = new UserVipInfoBeen.ResultDataBean();
        rights.resultData.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        // The callback receives 90500 and reports 90, so the value is divided by 1000 and
        // truncated: 90.5 becomes 90, not 91.
        rights.resultData.memberRights.remainTime = api.users.get(20001L).remainTime;
        answer("cn.telvebex.gamehall.cloud.sdk.VipTimeCallback", rights, null, timeCallBack());
        assertEquals("[TimeCallBack.success 90]", heard.toString());
    }

    @Test
    public void logoutClearsTheUserAndTellsTheGameHall() throws Exception {
        host.call("sdk init key1");
        host.call("sdk startMiguGamePlay");
        api.tokens.put("tk1", "13800000000");
        // The hall's WebView is kept from before login so its last loaded URL can be read after
        // logout.
        WebView hall = host.top().findViewById(R.id.webview);
        MiguGameSdk.setMiguGameInfo(info("13800000000", "tk1"));
        host.settle(300);
        logIn(new LoginTask());
        host.call("sdk logout");
        LoginManager session = LoginManager.getInstance();
        // Logout sets phone to an empty string rather than null and resets userId to 0.
        assertEquals("", session.phone);
        assertEquals(0, session.userId);
        assertNull(session.loginInfo);
        assertEquals("javascript:exitLogin('')", shadowOf(hall).getLastLoadedUrl());
    }

    @Test
    public void theLaunchersLoginNeedAndThePagesLinksGoToTheHost() throws Exception {
        host.call("sdk init key1");
        MiguGameSdk.setLoginCallBack(() -> heard.add("LoginCallback.login"));
        MiguGameSdk.setWebViewCallBack((title, url, refresh) -> heard.add("WebViewCallBack.openUrl " + title + " " + url + " " + refresh));
        // The detail page's web_view registers the bridge under the name "MiguGameSDK", which the
        // next line reads back.
        host.call("sdk startGameDetail 123");
        H5Interface bridge = (H5Interface) shadowOf((WebView) host.top().findViewById(R.id.web_view)).getJavascriptInterface("MiguGameSDK");
        // Nobody is logged in, so startGame asks the host to log in through LoginCallback instead
        // of launching.
        bridge.startGame("123");
        bridge.openUrl("活动", "https://page.example/a", true);
        host.settle(300);
        assertEquals("[LoginCallback.login, WebViewCallBack.openUrl 活动 https://page.example/a true]", heard.toString());
        assertNotNull(LoginManager.getInstance().callback); // the start goes on once the host has logged in
    }

    @Test
    public void networkChangesBiAndErrorLogsReachTheirReaders() throws Exception {
        host.call("sdk init key1");
        NetReader subscriber = new NetReader();
        // The subscriber is removed in finally so the default EventBus does not keep it past this
        // test, even if the broadcast throws.
        EventBus.getDefault().register(subscriber);
        try {
            // One CONNECTIVITY_ACTION broadcast must produce exactly one NetChangeEvent.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            host.settle(300);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals(1, subscriber.heard);
        host.call("sdk startGameDetail 123");
        List<String> events = new ArrayList<>();
        api.biEvents.forEach(e -> events.add(e.getString("eventType")));
        // BI events arrive in order: network_0 from the broadcast, then launch from the detail
        // page.
        assertEquals("[network_0, launch]", events.toString());

        // The error log is queued in AppConfig2's errorInfos; once the server has received it, the
        // list is empty again.
        ErrorLogReporter.getInstance().addErrorLog(new GameErrorLogInfo("5", "启动失败", "play按钮"));
        host.settle(500);
        assertEquals("启动失败", api.errorLogs.get(0).getString("errorMsg"));
        assertTrue(AppConfig2.getInstance().errorInfos.isEmpty()); // the server took them
    }

    /** Reads the network event as the play screens do. */
    public static class NetReader {
        /**
         * Counts every NetChangeEvent the bus delivers.
         */
        int heard;

        @Subscribe
        public void on(NetChangeEvent event) {
            heard++;
        }
    }

    // ---- the host's part ----

    static MiguGameInfo info(String phone, String token) {
        // cityCode is set only when a token is given, so info(phone, null) sends no city code and
        // takes the createUserByPhone path.
        MiguGameInfo info = new MiguGameInfo();
        info.setPhone(phone);
        info.setToken(token);
        info.setCityCode(token == null ? null : "210");
        return info;
    }

    UserCallBack userCallBack() {
        // Each host callback below records "Type.method argument" in heard, so tests can compare
        // the whole sequence as one string.
        return new UserCallBack() {
            public void success(String phone) {
                heard.add("UserCallBack.success " + phone);
            }

            public void fail(String msg) {
                heard.add("UserCallBack.fail " + msg);
            }
        };
    }

    LoginResultCallback loginResultCallback() {
        return new LoginResultCallback() {
            public void success() {
                heard.add("LoginResultCallback.success");
            }

            public void fail() {
                heard.add("LoginResultCallback.fail");
            }
        };
    }

    TimeCallBack timeCallBack() {
        return new TimeCallBack() {
            public void success(long time) {
                heard.add("TimeCallBack.success " + time);
            }

            public void fail(String msg) {
                heard.add("TimeCallBack.fail " + msg);
            }
        };
    }

    /** The host token's login, answered as the code reads it after decryption: the user the server keeps for it. */
    void logIn(LoginTask task) throws Exception {
        // The bean holds just what the login callback reads: the user id and the phone.
        LoginRspBean bean = new LoginRspBean();
        bean.resultData = new AuthLoginInfo();
        bean.resultData.userId = 20001;
        // Needs user 20001 in api.users, otherwise the get returns null and this line throws;
        // every caller first sends setMiguGameInfo with token tk1.
        bean.resultData.phone = api.users.get(20001L).phone;
        // The arguments go to the callback's constructor by position: the task, null and the
        // task's tokenLoginType.
        answer("cn.telvebex.gamehall.login.auth.JszTokenCallback", bean, task, null, task.tokenLoginType);
        host.settle(500);
    }

    /** Hands a callback of the project (package-private) the answer bean it reads. */
    static void answer(String callbackClass, Object bean, Object... args) throws Exception {
        // Takes the first declared constructor and passes args in order, so args must fit that
        // constructor's parameter list.
        Constructor<?> c = Class.forName(callbackClass).getDeclaredConstructors()[0];
        // Needed because the callback classes and their constructors are package-private.
        c.setAccessible(true);
        Object callback = c.newInstance(args);
        ((ApiCallback) callback).success(bean);
    }
}
