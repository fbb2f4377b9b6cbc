/*
 * Walks the real-name flow: the form's button stays disabled for the short inputs tried, and a tap
 * with longer input opens the camera liveness check, whose pass sends the name and code to the
 * gateway. settle moves the app's time so the detector's prompts, the countdown and the closing
 * screens happen. detector() reads the AliveDetector singleton's private listener by reflection,
 * so a test can report a failed check or a timeout as the detector would. Each test starts signed
 * in with a new Host.
 */
package com.drabetor.lib_hoo.ui.realname;

import android.app.Activity;
import android.widget.TextView;

import com.drabetor.lib_hoo.R;
import com.drabetor.lib_hoo.ui.SignIn;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import gateway.HooGateway;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealNameJobsTest {
    static final String PHONE = "13800000001";
    Start.Host host;

    /**
     * Runs before each test, so every test gets its own signed-in Host.
     */
    @Before
    public void logIn() throws Exception {
        host = SignIn.as(PHONE);
    }

    private List<String> texts() {
        return Start.Host.texts(host.top().getWindow().getDecorView());
    }

    /**
     * AliveDetector keeps its listener in a private field; reading it lets the test call onPassed
     * or onOverTime directly.
     */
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
        // A one-character name with a 15-digit code keeps the button disabled.
        assertFalse(host.view("butConet").isEnabled());
        host.call("type etName 张三");
        host.call("type etCode 11010119900307");
        // A two-character name with 14 digits is still refused.
        assertFalse(host.view("butConet").isEnabled());
        host.call("tap butConet"); // a finger on a disabled button starts nothing
        assertEquals(RealNameActivity.class, host.top().getClass());
        host.call("type etCode 110101199003071234");
        assertTrue(host.view("butConet").isEnabled());

        host.call("tap butConet");
        Activity camera = host.top();
        assertEquals(CameraPreviewActivity.class, camera.getClass());
        assertTrue(texts().contains("30 s"));
        // Prompts follow time: a blink request after about 1.5 s, then an open-mouth request after
        // 3 s.
        host.settle(1500);
        assertTrue(texts().contains("请眨眨眼"));
        host.settle(1500);
        assertTrue(texts().contains("请张张嘴"));
        // The countdown began at 30 s, so 3 s later it reads 27 s.
        assertTrue(texts().contains("27 s"));
        // Five more seconds let the check pass and the camera screen close.
        host.settle(5000);
        assertTrue(camera.isFinishing());

        // On success a toast shows, the form closes and the gateway stores the name and code for
        // this phone.
        assertEquals("认证成功", Start.Host.lastToast());
        assertFalse(host.top() instanceof RealNameActivity);
        HooGateway.User user = host.gateway.user(PHONE);
        assertEquals("张三", user.realName);
        assertEquals("110101199003071234", user.idCard);

        host.call("startRealName"); // 已认证：显示姓名与证件号，不再显示表单
        assertTrue(texts().containsAll(List.of("张三", "110101199003071234")));
        // Once verified, the form's name field is no longer shown.
        assertFalse(host.top().findViewById(R.id.etName).isShown());
    }

    @Test
    public void failureOffersRetryAndTimeoutCancelCloses() throws Exception {
        host.call("startRealName");
        host.call("type etName 张三");
        host.call("type etCode 1101011990030712"); // 16 位：服务端不认
        host.call("tap butConet");
        Activity camera = host.top();
        host.settle(1000);
        detector().onPassed(false, null); // 检测不通过
        host.settle(300);
        // A failed check opens a dialog titled with the retry question.
        assertEquals("检测不通过,是否重新检测？", ((TextView) host.view("tvTitle")).getText().toString());
        host.call("tap butConfirm"); // 重新检测，这次通过
        // 6.5 s lets the retried check pass and the server reject the 16-digit code, which leaves
        // the form open and no name stored.
        host.settle(6500);
        assertEquals("身份证号不正确", Start.Host.lastToast());
        assertEquals(RealNameActivity.class, host.top().getClass());
        assertNull(host.gateway.user(PHONE).realName);

        // A new attempt opens a fresh camera screen; this time the detector reports a timeout.
        host.call("tap butConet");
        camera = host.top();
        host.settle(1000);
        detector().onOverTime();
        host.settle(300);
        assertEquals("检测超时，请在规定时间内完成动作！", ((TextView) host.view("tvTitle")).getText().toString());
        // Cancelling the timeout dialog closes the camera screen and returns to the form.
        host.call("tap butCancel");
        assertTrue(camera.isFinishing());
        assertEquals(RealNameActivity.class, host.top().getClass());

        host.call("tap butConet"); // 30 秒倒计时走完：验证超时，页面关闭
        camera = host.top();
        host.settle(1500);
        AliveDetector.getInstance().stopDetect(); // 没人照着做动作
        // The full 30-second countdown runs out with no detector result, so the camera screen
        // closes with a timeout toast.
        host.settle(30000);
        assertEquals("验证超时", Start.Host.lastToast());
        assertTrue(camera.isFinishing());
    }
}
