/*
 * After the privacy agreement and initApp, startScreenShotListen makes each new screenshot reach
 * Unity as a SystemScreenshotPath message until stopScreenShotListen is called. The host's
 * screenshot command creates the file and returns its path.
 */
package com.drabetor.lib_hoo.core;


import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Start;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShotListenJobsTest {
    @Test
    public void aNewShotReachesUnityUntilListeningStops() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("startPolicy");
        host.call("tap butAgree");
        host.call("initApp 1 hoo 1");
        host.call("startScreenShotListen");
        // Cleared so that only messages about screenshots are counted.
        UnityPlayer.messages.clear();
        String path = host.call("screenshot Screenshot_1.png");
        assertEquals(List.of("NativeComponent.SystemScreenshotPath(" + path + ")"), UnityPlayer.messages);
        host.call("stopScreenShotListen");
        host.call("screenshot Screenshot_3.png");
        // The count stays at one, since the shot taken after the stop is not reported.
        assertEquals(1, UnityPlayer.messages.size());
    }
}
