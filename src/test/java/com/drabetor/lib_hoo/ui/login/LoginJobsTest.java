/*
 * Tests login end to end through the host and its gateway. It covers SMS login with a chosen
 * country code, wrong codes, messages passed from Unity, sessions replaced elsewhere or ended,
 * WeChat login with a first-time phone binding, and Unity closing the login screens. The helpers
 * build the consented login screen, pick a country and log in. loadScene parses the JSON in
 * Unity's last message to tell a new user (page userMod) from a known one (page main). The
 * umeng.auth system properties set third-party authorization's answer and are cleared after each
 * test.
 */
package com.drabetor.lib_hoo.ui.login;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.drabetor.lib_hoo.Hoo;
import com.drabetor.lib_hoo.ui.Jobs;
import com.drabetor.lib_hoo.ui.SignIn;
import com.drabetor.lib_hoo.ui.area.PhoneAreaActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in by SMS code, third-party log in with phone binding, the login errors, closing the login screens, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void fresh() {
        Jobs.fresh();
    }

    @After
    public void noAuthAnswer() {
        System.clearProperty("umeng.auth.accessToken");
        System.clearProperty("umeng.auth.openid");
        System.clearProperty("umeng.auth.name");
    }

    /** The login screen from the start, consent given and the agreement box ticked. */
    private static Host loginScreen() throws Exception {
        Host host = SignIn.fresh();
        host.call("initApp 1 hoo 1");
        host.call("startLogin");
        host.call("tap butAgree");
        host.call("tap cbAgreement");
        return host;
    }

    private static JSONObject loadScene() {
        // Only the last message is read, so it must be the LoadScene call; the assertion message
        // shows whatever came instead.
        String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertTrue(last, last.startsWith("NativeComponent.LoadScene("));
        // Drops the NativeComponent.LoadScene( prefix and the closing parenthesis, leaving the
        // JSON argument.
        return JSON.parseObject(last.substring("NativeComponent.LoadScene(".length(), last.length() - 1));
    }

    private static List<String> windowTexts(Host host) {
        List<String> out = new ArrayList<>();
        // host.front() yields the windows at the front, so texts in popups over the activity are
        // included.
        for (View w : host.front()) out.addAll(Host.texts(w));
        return out;
    }

    /** Picks a country on the area screen: a touch on the letter index, then a tap on its row. */
    private static void pickArea(Host host, char letter, String country) throws Exception {
        // The calling screen is kept to prove the area screen returns to it after the pick.
        android.app.Activity caller = host.top();
        host.call("tap tvPhoneArea");
        assertEquals(PhoneAreaActivity.class, host.top().getClass());
        host.call("tap " + letter);
        host.call("tap " + country);
        assertEquals(caller, host.top());
    }

    /** Types the number, gets a code (type 1) and logs in with what the gateway sent. */
    private static void logIn(Host host, String area, String phone) throws Exception {
        host.call("type etPhone " + phone);
        host.call("tap tvPhoneCode");
        // The code is looked up for this exact area and phone, so the login uses what the gateway
        // actually sent.
        host.call("type etCode " + host.gateway.smsCode(area, phone));
        Thread.sleep(1000); // 登录页的按钮共用 1 s 防抖（按墙上时钟）
        host.call("tap butConet");
    }

    @Test
    public void smsLoginWithAnAreaCodeLoadsTheSceneForANewThenAKnownUser() throws Exception {
        Host host = loginScreen();
        pickArea(host, 'V', "英国");
        // The label shows +44, while the gateway's code lookup below uses 44 without the plus.
        assertEquals("+44", ((TextView) host.view("tvPhoneArea")).getText().toString());

        host.call("type etPhone 7700900123");
        host.call("tap tvPhoneCode");
        assertEquals("发送成功", Host.lastToast());
        TextView getCode = (TextView) host.view("tvPhoneCode");
        // The countdown reads 60 s right after sending and 59 s after one second of looper time.
        // After 61 seconds in all it returns to the original label.
        assertEquals("60 s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59 s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", getCode.getText().toString());

        host.call("type etCode " + host.gateway.smsCode("44", "7700900123"));
        Thread.sleep(1000); // 登录页的按钮共用 1 s 防抖（按墙上时钟）
        host.call("tap butConet");
        JSONObject scene = loadScene();
        assertEquals("userMod", scene.getString("page"));
        // A new user's scene gets a non-empty token equal to the one Hoo now holds, and the
        // gateway's id for the user.
        assertNotEquals("", scene.getString("token"));
        assertEquals(Hoo.INSTANCE.getToken(), scene.getString("token"));
        assertEquals(host.gateway.user("7700900123").id, scene.getString("userId"));
        assertEquals(UnityPlayerActivity.class, host.top().getClass());

        // 再次登录：老用户进主场景
        host.call("startLogin");
        pickArea(host, 'V', "英国");
        logIn(host, "44", "7700900123");
        assertEquals("main", loadScene().getString("page"));
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
    }

    @Test
    public void aWrongCodeOrAPassedMessageShowsTheMessage() throws Exception {
        Host host = loginScreen();
        host.call("type etPhone 13800000002");
        host.call("tap tvPhoneCode");
        // This code is surely wrong: 0000, or 1111 when the sent code happens to be 0000.
        host.call("type etCode " + ("0000".equals(host.gateway.smsCode("86", "13800000002")) ? "1111" : "0000"));
        Thread.sleep(1000); // 登录页的按钮共用 1 s 防抖（按墙上时钟）
        host.call("tap butConet");
        assertEquals("验证码错误", Host.lastToast());
        assertEquals(LoginActivity.class, host.top().getClass());
        // A failed login sends nothing to Unity.
        assertTrue(UnityPlayer.messages.isEmpty());

        // Unity 带着消息打开登录页：消息弹出 5 秒
        host.call("startFinishLogin");
        host.call("startLogin 登录已过期");
        assertTrue(windowTexts(host).contains("登录已过期"));
        // Six seconds of looper time outlast the 5-second message, after which no window shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(windowTexts(host).contains("登录已过期"));
    }

    @Test
    public void aReplacedOrEndedSessionBringsBackTheLogin() throws Exception {
        Host host = SignIn.as("13800000003");
        // The token from the first sign-in. The second login replaces it on the gateway, and
        // writing it back under hootoken makes the app send the outdated token.
        String replaced = Hoo.INSTANCE.getToken();
        // 同一账号在别处登录（这里：再登录一次），本机仍拿着旧 token：348 带着服务端的话回到登录页
        host.call("startLogin");
        logIn(host, "86", "13800000003");
        SPUtils.getInstance().put("hootoken", replaced);
        host.call("startAccount");
        // The outdated token brings back the login screen, with the server's message shown in a
        // window.
        assertEquals(LoginActivity.class, host.top().getClass());
        assertTrue(windowTexts(host).contains("您的账号已在其他设备登录"));

        // 退出登录（登录页一打开就清空 token）：之后的请求不带 Authorization，服务端答 340，回到登录页，无弹窗
        assertEquals("", Hoo.INSTANCE.getToken());
        host.call("startFinishLogin");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        host.call("startAccount");
        assertEquals("登录已失效，请重新登录", Host.lastToast());
        assertEquals(LoginActivity.class, host.top().getClass());
        // The ended-session text appears only as a toast and is not in any window.
        assertFalse(windowTexts(host).contains("登录已失效，请重新登录"));
    }

    @Test
    public void weChatLoginBindsAPhoneTheFirstTimeThenLogsStraightIn() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat must be installed and the umeng.auth properties set for the WeChat button to get
        // an authorization answer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        System.setProperty("umeng.auth.accessToken", "wx-token");
        System.setProperty("umeng.auth.openid", "wx-openid-1");
        System.setProperty("umeng.auth.name", "小明");

        Host host = loginScreen();
        host.call("tap ivWx");
        // The gateway does not know this openid yet, so the phone must be bound first.
        assertEquals(BindPhoneActivity.class, host.top().getClass());
        host.call("type etPhone 13800000004");
        host.call("tap tvPhoneCode");
        assertEquals("发送成功", Host.lastToast());
        host.call("type etCode " + host.gateway.smsCode("86", "13800000004"));
        host.call("tap butConet");
        assertEquals("userMod", loadScene().getString("page"));
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
        // Key 1 of binds holds the WeChat binding, whose name comes from the authorization answer.
        assertEquals("小明", host.gateway.user("13800000004").binds.get(1)[1]);

        host.call("startLogin");
        // The openid is now known, so the tap goes straight to the main scene for the bound user,
        // with no SMS step.
        host.call("tap ivWx");
        JSONObject scene = loadScene();
        assertEquals("main", scene.getString("page"));
        assertEquals(host.gateway.user("13800000004").id, scene.getString("userId"));
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
    }

    @Test
    public void unityClosesTheLoginScreens() throws Exception {
        Host host = SignIn.fresh();
        host.call("initApp 1 hoo 1");
        host.call("startLogin");
        // startFinishLogin answers "true" and leaves Unity's activity on top.
        assertEquals("true", host.call("startFinishLogin"));
        assertEquals(UnityPlayerActivity.class, host.top().getClass());

        host.call("startLogin");
        // startFinish takes a full class name and answers "true" when that screen was open; a
        // class that does not exist answers "false".
        assertEquals("true", host.call("startFinish com.drabetor.lib_hoo.ui.login.LoginActivity"));
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
        assertEquals("false", host.call("startFinish com.drabetor.lib_hoo.ui.login.NoSuchActivity"));
    }
}
