/*
 * Checks newPay, whose paytype picks the payment route: A02 opens a mini program through an
 * alipays: link that carries the whole request, W06 goes through the WeChat SDK, and any other
 * type is refused. Each route returns false with a toast until its package is installed. When the
 * user comes back to Unity's screen, one NewPaySuccess message tells Unity which payment status to
 * query.
 */
package com.drabetor.lib_hoo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;
import java.util.List;

import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * %s takes the paytype; orderId stays fixed, so the decoded query can be compared with the
     * exact request text.
     */
    static final String PAY = "{\"paytype\":\"%s\",\"orderId\":\"A1\"}";
    Application app = RuntimeEnvironment.getApplication();
    Start.Host host;
    Unity2Android unity = Unity2Android.getInstance();

    @Before
    public void start() throws Exception {
        host = new Start.Host(null);
        host.call("initApp 1 hoo 1");
        UnityPlayer.messages.clear();
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature("0102")}; // not its maker's: the WeChat SDK sends nothing to it
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The user leaves for the other app and comes back to Unity's screen. */
    @SuppressWarnings("unchecked")
    void comeBack() throws Exception {
        // Reads the host's private stack of activity controllers by reflection; the first entry is
        // Unity's screen.
        java.lang.reflect.Field stack = Start.Host.class.getDeclaredField("stack");
        stack.setAccessible(true);
        ((List<ActivityController<?>>) stack.get(host)).get(0).pause().stop().restart().start().resume();
    }

    @Test
    public void alipayPaysInItsMiniProgram() throws Exception {
        assertFalse(unity.newPay(String.format(PAY, "A02")));
        assertEquals("未安装支付宝APP", Start.Host.lastToast());
        install("com.eg.android.AlipayGphone");
        assertTrue(unity.newPay(String.format(PAY, "A02")));
        // The link is started as an activity whose data is the alipays uri.
        Uri link = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("alipays", link.getScheme());
        assertEquals("YOUR_ALIPAY_APP_ID", link.getQueryParameter("appId"));
        assertEquals("pages/orderDetail/orderDetail", link.getQueryParameter("page"));
        assertEquals("hooword://app.example:8888/", link.getQueryParameter("thirdPartSchema"));
        // The query parameter is URL-encoded "payinfo=" followed by the whole request JSON, and
        // decoding it gives back the exact string.
        assertEquals("payinfo=" + String.format(PAY, "A02"), URLDecoder.decode(link.getQueryParameter("query"), "UTF-8"));
        comeBack();
        comeBack(); // once only
        // A single entry after two returns shows that the status query is sent on the first return
        // only.
        assertEquals(List.of("NativeComponent.NewPaySuccess({\"code\":0,\"errmsg\":\"query alipay status\"})"), UnityPlayer.messages);
    }

    @Test
    public void wechatPaysInItsMiniProgramAndOtherTypesAreRefused() throws Exception {
        assertFalse(unity.newPay(String.format(PAY, "W06")));
        assertEquals("未安装微信APP", Start.Host.lastToast());
        // An unknown paytype is refused even though no app check applies to it.
        assertFalse(unity.newPay(String.format(PAY, "U01")));
        install("com.tencent.mm");
        assertTrue(unity.newPay(String.format(PAY, "W06")));
        // JumpSmallProgram goes through the same SDK and reports "true".
        assertEquals("true", host.call("JumpSmallProgram {\"userName\":\"gh_1\",\"path\":\"pages/index\"}"));
        comeBack();
        assertEquals(List.of("NativeComponent.NewPaySuccess({\"code\":0,\"errmsg\":\"query wxpay status\"})"), UnityPlayer.messages);
        // Unlike the A02 route, this route starts no activity through the application.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
