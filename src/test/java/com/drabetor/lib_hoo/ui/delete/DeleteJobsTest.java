/*
 * Walks through account deletion after a sign-in. The steps are the notice screen, then the phone
 * screen prefilled with the signed-in number, then a wrong code and then the right SMS code, then
 * the notice screen's countdown. Unity's message list is cleared after sign-in so only messages
 * caused by the deletion are checked. DeletedUser must arrive only once the main looper has run
 * past the countdown.
 */
package com.drabetor.lib_hoo.ui.delete;

import android.os.Looper;
import android.widget.TextView;

import com.drabetor.lib_hoo.ui.Jobs;
import com.drabetor.lib_hoo.ui.SignIn;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deleting the account: the notice, the SMS check (type 6), the countdown and Unity's DeletedUser. */
@RunWith(RobolectricTestRunner.class)
public class DeleteJobsTest {

    @Before
    public void fresh() {
        Jobs.fresh();
    }

    private static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void deletingTheAccountByCodeCountsDownAndTellsUnity() throws Exception {
        Host host = SignIn.as("13800000007");
        UnityPlayer.messages.clear();
        host.call("startDelete");
        DeleteActivity notice = (DeleteActivity) host.top();
        host.call("tap butConet");
        assertEquals(DeletePhoneActivity.class, host.top().getClass());
        // The number and +86 come from the signed-in account; nothing is typed.
        assertEquals("13800000007", text(host, "etPhone"));
        assertEquals("+86", text(host, "tvPhoneArea"));

        host.call("tap tvPhoneCode");
        assertEquals("发送成功", Host.lastToast());
        String code = host.gateway.smsCode("86", "13800000007");
        // This code differs from the one sent, and the account must survive the failed attempt.
        host.call("type etCode " + ("0000".equals(code) ? "1111" : "0000"));
        host.call("tap butConet");
        assertEquals("验证码错误", Host.lastToast());
        assertNotNull(host.gateway.user("13800000007"));

        host.call("type etCode " + code);
        host.call("tap butConet");
        assertNull(host.gateway.user("13800000007"));
        // Success returns to the same notice instance. llDelete is hidden and the acknowledge
        // button counts down from 5 s, with nothing yet sent to Unity.
        assertEquals(notice, host.top());
        assertFalse(host.top().findViewById(com.drabetor.lib_hoo.R.id.llDelete).isShown());
        assertEquals("已知悉（5s）", text(host, "butConet1"));
        assertTrue(UnityPlayer.messages.isEmpty());

        // Six seconds of looper time run the 5-second countdown to its end. The 100 ms settle then
        // lets the Unity message and the switch to UnityPlayerActivity happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        host.settle(100);
        assertEquals(java.util.List.of("NativeComponent.DeletedUser()"), UnityPlayer.messages);
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
    }
}
