/*
 * Checks startup: the numbers after initApp set the channel, and the Uri given to Start.Host
 * stands in as the link the app was launched with. A link of type web opens WebActivity with the
 * decoded url, and a link with a numeric type is passed to Unity as one startH5 message the first
 * time initApp runs.
 */
package com.drabetor.lib_hoo;

import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.drabetor.lib_hoo.ui.web.WebActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {

    @Before
    public void clear() {
        Utils.init(RuntimeEnvironment.getApplication()); // utilcode keeps the first test's application
        UnityPlayer.messages.clear();
    }

    @Test
    public void initAppTakesTheChannelNameFromItsCode() throws Exception {
        Start.Host host = new Start.Host(null);
        // Without a link, Unity's activity is left on top after initApp.
        assertEquals("true", host.call("initApp 1 hoo 1"));
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
        // The second number is the channel code; code 5 maps to the channel name asserted below.
        host.call("initApp 1 5");
        assertEquals("huawei", Hoo.INSTANCE.getChannelName());
        assertEquals(5, Hoo.INSTANCE.getChannel());
        // Setting the channel sends nothing to Unity.
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void aWebLinkOpensTheWebPage() throws Exception {
        // The url parameter is decoded once, so %3A becomes ":" and %3D becomes "=".
        Start.Host host = new Start.Host(Uri.parse("hooworld://app?type=web&url=https%3A%2F%2Fexample.com%2Fa%3Fb%3D1"));
        host.call("initApp 1 hoo 1");
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals("https://example.com/a?b=1", host.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void aNumberedLinkGoesToUnityOnce() throws Exception {
        Start.Host host = new Start.Host(Uri.parse("hooworld://app?type=1006&params=star7"));
        host.call("initApp 1 2");
        assertEquals(1, UnityPlayer.messages.size());
        // data comes from params and type from type, while id may be any number.
        assertTrue(UnityPlayer.messages.get(0), UnityPlayer.messages.get(0).matches(
                "NativeComponent\\.startH5\\(\\{\"data\":\"star7\",\"id\":\\d+,\"type\":\"1006\"\\}\\)"));
        host.call("initApp 1 2"); // the link is used up
        assertEquals(1, UnityPlayer.messages.size());
    }
}
