package com.drabetor.lib_hoo.ui.realname;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.drabetor.lib_hoo.R;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import gateway.HooGateway;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealNameJobsTest {
    static final String PHONE = "13800000001";
    Start.Host host;

    @Before
    public void logIn() throws Exception {
        // 用户在系统弹窗里允许了摄像头等权限
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Utils.init(RuntimeEnvironment.getApplication()); // 每个测试一个新的 Application
        host = new Start.Host(null);
        host.call("initApp 1 hoo 1");
        host.call("startLogin");
        // 同一 JVM 里 utilcode 的 SPUtils 留着上一个测试的设置：隐私面板、勾选只在需要时点
        if (host.top().findViewById(R.id.llPolicy).isShown()) host.call("tap butAgree");
        if (!((CheckBox) host.view("cbAgreement")).isChecked()) host.call("tap cbAgreement");
        host.call("type etPhone " + PHONE);
        host.call("wait 800");
        host.call("tap tvPhoneCode");
        host.call("type etCode " + host.gateway.smsCode("86", PHONE));
        host.call("wait 1000");
        host.call("tap butConet");
    }

    /** Lets Android's clock run (the detector's steps, the countdown); the host's "wait" only waits for work. */
    private void pass(long ms) throws Exception {
        for (long t = 0; t < ms; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            host.settle(50);
        }
        host.settle(300);
    }

    /** Back on the screen below once the camera screen has closed, as Android does it: its result, then onResume. */
    private void returnFrom(Activity closed) throws Exception {
        Activity below = host.top();
        Field stack = Start.Host.class.getDeclaredField("stack");
        stack.setAccessible(true);
        for (Object c : (List<?>) stack.get(host)) {
            if (((ActivityController<?>) c).get() != below) continue;
            ((ActivityController<?>) c).pause();
            shadowOf(below).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
            ((ActivityController<?>) c).resume();
        }
        host.settle(300);
    }

    private List<String> texts() {
        return Start.Host.texts(host.top().getWindow().getDecorView());
    }

    private DetectedListener detector() throws Exception {
        Field f = AliveDetector.class.getDeclaredField("listener");
        f.setAccessible(true);
        return (DetectedListener) f.get(AliveDetector.getInstance());
    }

    @Test
    public void livenessPassVerifiesTheNameAndId() throws Exception {
        host.call("startRealName");
        assertEquals(RealNameActivity.class, host.top().getClass());
        host.call("type etName 张");
        host.call("type etCode 110101199003071");
        assertFalse(host.view("butConet").isEnabled());
        host.call("type etName 张三");
        host.call("type etCode 11010119900307");
        assertFalse(host.view("butConet").isEnabled());
        host.call("type etCode 110101199003071234");
        assertTrue(host.view("butConet").isEnabled());

        host.call("tap butConet");
        Activity camera = host.top();
        assertEquals(CameraPreviewActivity.class, camera.getClass());
        assertTrue(texts().contains("30 s"));
        pass(1500);
        assertTrue(texts().contains("请眨眨眼"));
        pass(1500);
        assertTrue(texts().contains("请张张嘴"));
        assertTrue(texts().contains("27 s"));
        pass(5000);
        assertTrue(camera.isFinishing());
        returnFrom(camera);

        assertEquals("认证成功", Start.Host.lastToast());
        assertFalse(host.top() instanceof RealNameActivity);
        HooGateway.User user = host.gateway.user(PHONE);
        assertEquals("张三", user.realName);
        assertEquals("110101199003071234", user.idCard);

        host.call("startRealName"); // 已认证：显示姓名与证件号，不再显示表单
        assertTrue(texts().containsAll(List.of("张三", "110101199003071234")));
        assertFalse(host.top().findViewById(R.id.etName).isShown());
    }

    @Test
    public void failureOffersRetryAndTimeoutCancelCloses() throws Exception {
        host.call("startRealName");
        host.call("type etName 张三");
        host.call("type etCode 1101011990030712"); // 16 位：服务端不认
        host.call("tap butConet");
        Activity camera = host.top();
        pass(1000);
        detector().onPassed(false, null); // 检测不通过
        host.settle(300);
        assertEquals("检测不通过,是否重新检测？", ((TextView) host.view("tvTitle")).getText().toString());
        host.call("tap butConfirm"); // 重新检测，这次通过
        pass(6500);
        returnFrom(camera);
        assertEquals("身份证号不正确", Start.Host.lastToast());
        assertEquals(RealNameActivity.class, host.top().getClass());
        assertNull(host.gateway.user(PHONE).realName);

        host.call("tap butConet");
        camera = host.top();
        pass(1000);
        detector().onOverTime();
        host.settle(300);
        assertEquals("检测超时，请在规定时间内完成动作！", ((TextView) host.view("tvTitle")).getText().toString());
        host.call("tap butCancel");
        assertTrue(camera.isFinishing());
        returnFrom(camera);
        assertEquals(RealNameActivity.class, host.top().getClass());

        host.call("tap butConet"); // 30 秒倒计时走完：验证超时，页面关闭
        camera = host.top();
        pass(1500);
        AliveDetector.getInstance().stopDetect(); // 没人照着做动作
        pass(30000);
        assertEquals("验证超时", Start.Host.lastToast());
        assertTrue(camera.isFinishing());
    }
}
