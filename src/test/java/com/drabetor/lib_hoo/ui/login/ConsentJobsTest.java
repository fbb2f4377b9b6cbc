/*
 * Tests privacy consent, starting from a Host built directly rather than through SignIn. Each test
 * starts after Jobs.fresh has run and PlatformConfig's settings have been emptied. Agreeing on
 * StartActivity tells Unity to start the scene, and only a later initApp fills the platform
 * settings and lets the screenshot listener register. Refusing on StartActivity or on the login
 * screen's first-run panel sends CloseApp and leaves no screen. Consent given on the panel is
 * stored, so reopening the login screen does not ask again.
 */
package com.drabetor.lib_hoo.ui.login;

import android.provider.MediaStore;

import com.umeng.socialize.PlatformConfig;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.drabetor.lib_hoo.ui.Jobs;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privacy consent: StartActivity (startPolicy) and the first-run panel of LoginActivity; initApp once consent is stored. */
@RunWith(RobolectricTestRunner.class)
public class ConsentJobsTest {

    @Before
    public void fresh() {
        Jobs.fresh();
        // PlatformConfig.configs is static, so it is emptied here to make the isEmpty check below
        // depend on this test alone.
        PlatformConfig.configs.clear();
    }

    @Test
    public void agreeingStartsTheSceneAndInitAppThenStartsTheSdks() throws Exception {
        Host host = new Host(null);
        host.call("initApp 1 hoo 1");
        host.call("startPolicy");
        assertEquals(StartActivity.class, host.top().getClass());
        host.call("tap butAgree");
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
        assertEquals(java.util.List.of("NativeComponent.StartScene()"), UnityPlayer.messages);

        // 同意后 Unity 再调 initApp：友盟（分享与第三方登录的平台设置）、X5、截屏监听都已初始化
        assertTrue(PlatformConfig.configs.isEmpty());
        host.call("initApp 1 hoo 1");
        assertEquals("com.drabetor.hooworld.fileprovider", PlatformConfig.configs.get("weixin.fileProvider"));
        host.call("startScreenShotListen");
        // A content observer on the external images URI shows the screenshot listener registered;
        // the stop command follows without a check.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        host.call("stopScreenShotListen");
    }

    @Test
    public void refusingEitherConsentClosesTheApp() throws Exception {
        Host host = new Host(null);
        host.call("initApp 1 hoo 1");
        host.call("startPolicy");
        host.call("tap butRefuse");
        assertEquals(java.util.List.of("NativeComponent.CloseApp()"), UnityPlayer.messages);
        assertEquals(null, host.top());

        // 登录页的首次使用面板：拒绝同样关闭
        UnityPlayer.messages.clear();
        // A new Host starts the app again for the login screen's half of the test.
        host = new Host(null);
        host.call("initApp 1 hoo 1");
        host.call("startLogin");
        assertTrue(host.view("llPolicy").isShown());
        host.call("tap butRefuse");
        assertEquals(java.util.List.of("NativeComponent.CloseApp()"), UnityPlayer.messages);
        assertEquals(null, host.top());
    }

    @Test
    public void theLoginScreensFirstRunPanelAgreeStartsTheSdksAndAsksOnce() throws Exception {
        Host host = new Host(null);
        host.call("initApp 1 hoo 1");
        host.call("startLogin");
        assertTrue(host.view("llPolicy").isShown());
        host.call("tap butAgree");
        assertEquals("com.drabetor.hooworld.fileprovider", PlatformConfig.configs.get("weixin.fileProvider"));
        assertFalse(host.top().findViewById(com.drabetor.lib_hoo.R.id.llPolicy).isShown());
        // 已同意：再次打开不再询问
        host.call("startFinishLogin");
        host.call("startLogin");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertFalse(host.top().findViewById(com.drabetor.lib_hoo.R.id.llPolicy).isShown());
    }
}
