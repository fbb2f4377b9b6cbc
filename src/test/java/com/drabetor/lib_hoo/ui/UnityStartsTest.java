/*
 * Checks that every Unity start command in the table returns "true" and leaves the named activity
 * on top, after a real sign-in through the host. Each entry pairs a command line with the
 * activity's class name relative to the ui package. After each check the screen is finished and
 * the main looper is given time, so the next command starts from the screen underneath.
 */
package com.drabetor.lib_hoo.ui;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start.Host;

import static org.junit.Assert.assertEquals;

/** Each screen Unity can start opens from the start without a crash (signed in, so their first requests are answered). */
@RunWith(RobolectricTestRunner.class)
public class UnityStartsTest {

    @Before
    public void fresh() {
        Jobs.fresh();
    }

    @Test
    public void eachStartOpensItsScreen() throws Exception {
        Host host = SignIn.as("13800000001");
        // startWebUrl is pointed at the gateway's own address. The numbers in startRichText and
        // startReport are passed as they stand.
        String[][] starts = {
                {"startAccount", "account.AccountActivity"},
                {"startDelete", "delete.DeleteActivity"},
                {"startAbout", "about.AboutActivity"},
                {"startPrivacy", "about.PrivacyActivity"},
                {"startFeedback", "about.FeedbackActivity"},
                {"startRealName", "realname.RealNameActivity"},
                {"startMsgHoo", "msg.MsgHooActivity"},
                {"startWallet", "wallet.WalletActivity"},
                {"startWebUrl " + host.gateway.url() + "/page", "web.WebActivity"},
                {"startRichText 1", "web.RichTextActivity"},
                {"startReport 10001 1 20001", "report.ReportActivity"},
                {"startAlbum", "about.AlbumActivity"},
                {"startPolicy", "login.StartActivity"},
                {"startLogin", "login.LoginActivity"},
        };
        for (String[] start : starts) {
            assertEquals(start[0], "true", host.call(start[0]));
            Activity top = host.top();
            assertEquals(start[0], "com.drabetor.lib_hoo.ui." + start[1], top.getClass().getName());
            // Finishing the top screen keeps the stack from growing. settle(100) gives the finish
            // time to run before host.top() is read for the next command.
            top.finish();
            host.settle(100);
        }
    }
}
