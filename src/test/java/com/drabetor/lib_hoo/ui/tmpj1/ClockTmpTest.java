package com.drabetor.lib_hoo.ui.tmpj1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start.Host;

@RunWith(RobolectricTestRunner.class)
public class ClockTmpTest {
    @Test
    public void clock() throws Exception {
        Host host = new Host(null);
        long a = System.currentTimeMillis(), r = java.time.Instant.now().toEpochMilli(), s = android.os.SystemClock.uptimeMillis();
        host.settle(1000);
        System.out.println("CLOCK currentTimeMillis +" + (System.currentTimeMillis() - a) + " real +" + (java.time.Instant.now().toEpochMilli() - r) + " uptime +" + (android.os.SystemClock.uptimeMillis() - s) + " abs " + a + " real " + r);
    }
}
