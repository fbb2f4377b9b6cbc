/*
 * Covers the account screen after a real sign-in: the masked phone, binding and unbinding WeChat
 * and QQ, and changing the number behind two SMS checks. Both apps are installed in the package
 * manager so the screen finds them. The umeng.auth system properties set the answer that
 * third-party authorization returns. The @After method clears those properties so no other test
 * sees a leftover answer.
 */
package com.drabetor.lib_hoo.ui.account;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.drabetor.lib_hoo.ui.Jobs;
import com.drabetor.lib_hoo.ui.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The account screen: phone and WeChat/QQ bindings, and changing the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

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

    /**
     * Reads the current text of the TextView with the given id, looked up through the host.
     */
    private static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void theAccountShowsAndChangesItsBindings() throws Exception {
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        Host host = SignIn.as("13800000005");
        host.call("startAccount");
        assertEquals(AccountActivity.class, host.top().getClass());
        // The number keeps its first three and last four digits with four stars between, so
        // 13800000005 shows as 138****0005.
        assertEquals("138****0005", text(host, "tvPhone"));
        assertEquals("未绑定", text(host, "tvWX"));
        assertEquals("未绑定", text(host, "tvQQ"));

        System.setProperty("umeng.auth.accessToken", "wx-token");
        System.setProperty("umeng.auth.openid", "wx-openid-5");
        System.setProperty("umeng.auth.name", "微信小五");
        host.call("tap tvWX");
        assertEquals("微信小五", text(host, "tvWX"));
        // accessToken stays wx-token from the WeChat step; only openid and name change for QQ.
        System.setProperty("umeng.auth.openid", "qq-openid-5");
        System.setProperty("umeng.auth.name", "QQ小五");
        Thread.sleep(700); // 微信/QQ 按钮 700 ms 防抖（按墙上时钟）
        host.call("tap tvQQ");
        assertEquals("QQ小五", text(host, "tvQQ"));
        // Key 1 of binds holds the WeChat binding as openid then name, and the QQ bind leaves it
        // untouched.
        assertEquals("wx-openid-5", host.gateway.user("13800000005").binds.get(1)[0]);

        // 已绑定：确认后解绑
        Thread.sleep(700); // 微信/QQ 按钮 700 ms 防抖（按墙上时钟）
        host.call("tap tvWX");
        assertEquals("确定要解除绑定?", text(host, "tvTitle"));
        host.call("tap butConfirm");
        assertEquals("未绑定", text(host, "tvWX"));
        assertEquals("QQ小五", text(host, "tvQQ"));
        // Unbinding WeChat removes only its entry at key 1; the QQ name stays on screen.
        assertNull(host.gateway.user("13800000005").binds.get(1));
    }

    @Test
    public void changingThePhoneVerifiesTheOldOneFirst() throws Exception {
        Host host = SignIn.as("13800000006");
        host.call("startAccount");
        host.call("tap rlPhone");
        assertEquals(PhoneUnBindActivity.class, host.top().getClass());
        assertEquals("138****0006", text(host, "tvPhone"));
        host.call("tap tvPhoneCode");
        // Right after the code is sent, the send label turns into a 60-second countdown.
        assertEquals("60 s", text(host, "tvPhoneCode"));
        String code = host.gateway.smsCode("86", "13800000006");
        // This code is surely wrong: it is 0000, or 1111 when the gateway's code happens to be
        // 0000.
        host.call("type etCode " + ("0000".equals(code) ? "1111" : "0000"));
        host.call("tap butConet");
        assertEquals("验证码错误", Host.lastToast());
        // A wrong code keeps the user on the verify screen.
        assertEquals(PhoneUnBindActivity.class, host.top().getClass());
        host.call("type etCode " + code);
        host.call("tap butConet");

        assertEquals(PhoneBindActivity.class, host.top().getClass());
        host.call("type etPhone 13900000006");
        host.call("tap tvPhoneCode");
        host.call("type etCode " + host.gateway.smsCode("86", "13900000006"));
        host.call("tap butConet");
        assertEquals("绑定成功", Host.lastToast());
        assertEquals(AccountActivity.class, host.top().getClass());
        assertEquals("139****0006", text(host, "tvPhone"));
        assertNotNull(host.gateway.user("13900000006"));
        // The account moves to the new number, so the gateway no longer knows the old one.
        assertNull(host.gateway.user("13800000006"));
    }
}
