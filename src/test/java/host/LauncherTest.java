/*
 * Booting the host with no launch link opens Unity's player activity, the launcher the manifest
 * names.
 */
package host;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theManifestLaunchesUnitysPlayer() throws Exception {
        Start.Host host = new Start.Host(null);
        assertEquals(UnityPlayerActivity.class, host.top().getClass());
    }
}
