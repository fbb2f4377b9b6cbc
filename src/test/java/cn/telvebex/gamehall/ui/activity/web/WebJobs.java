package cn.telvebex.gamehall.ui.activity.web;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;

import cn.telvebex.gamehall.model.bean.ChannelBean;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.sdk.MiguGameSdk;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.util.login.LoginManager;
import host.Start;

import static org.robolectric.Shadows.shadowOf;

/** What the web-page tests share: a fresh start, the channel answer, and what the app hands to other apps. */
final class WebJobs {

    /** Boots the app and makes the host's init call, with nobody logged in (the SDK's state is static). */
    @SuppressWarnings("unchecked")
    static Start.Host start() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber"); // EventBus is static: drop earlier tests' screens
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) EventBus.getDefault().unregister(s);
        SdkConfig.appChannel = "";
        LoginManager.getInstance().userId = 0;
        LoginManager.getInstance().phone = "";
        MiguGameSdk.mLoginCallback = null;
        MiguGameSdk.mWebViewCallback = null;
        Start.Host host = new Start.Host(null);
        host.call("sdk init key1");
        return host;
    }

    /** The channel query's answer, as its callback reads it (the request itself stops at the native key). */
    static void channel(String sdkChannel) throws Exception {
        ChannelBean bean = new ChannelBean();
        ChannelBean.Data data = bean.new Data();
        data.sdkChannel = sdkChannel;
        bean.resultData = data;
        answer("cn.telvebex.gamehall.cloud.sdk.ChannelCallback", bean, (Object) null);
    }

    /** Hands an ApiCallback of the project (built with its package-private constructor) the answer bean. */
    static void answer(String callbackClass, Object bean, Object... args) throws Exception {
        Constructor<?> c = Class.forName(callbackClass).getDeclaredConstructors()[0];
        c.setAccessible(true);
        ((ApiCallback) c.newInstance(args)).success(bean);
    }

    /** The user 42 logged in by the host, on the channel whose login needs no request. */
    static void logIn(Start.Host host) throws Exception {
        channel(SdkConfig.MIGUC_CHANNEL);
        host.call("sdk setMiguGameInfo {\"passId\":\"42\",\"phone\":\"13800000000\"}");
    }

    static String loginResult() throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest("42/13800000000".getBytes("UTF-8"));
        return "javascript:loginResult('1','0','42','" + String.format("%032x", new BigInteger(1, md5)) + "')";
    }

    /** The link the app handed to another app last, or null. */
    static String handedOut() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) ? null : intent.getDataString();
    }

    private WebJobs() {
    }
}
