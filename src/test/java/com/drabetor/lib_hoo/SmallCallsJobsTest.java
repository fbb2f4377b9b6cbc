/*
 * Covers the smaller commands Unity sends: showing a toast, copying text to the clipboard,
 * switching the status bar, moving the task to the back, reporting a version upgrade, and
 * declaring the screen the WeChat SDK calls back into. Each test uses one Start.Host with initApp
 * already run and reads the results from toasts, the clipboard, the top activity's window and the
 * package manager.
 */
package com.drabetor.lib_hoo;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.WindowManager;

import com.drabetor.hooworld.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallCallsJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    Start.Host host;

    @Before
    public void start() throws Exception {
        host = new Start.Host(null);
        host.call("initApp 1 hoo 1");
    }

    @Test
    public void toastClipboardBarsAndBackground() throws Exception {
        // The toast shows the text after the command name unchanged.
        host.call("showToast 你好");
        assertEquals("你好", Start.Host.lastToast());
        // CopyCtrl puts the content into the first item of the primary clip and shows a success
        // toast.
        host.call("CopyCtrl {\"content\":\"HOO-123\"}");
        assertEquals("复制成功", Start.Host.lastToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HOO-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        Activity top = host.top();
        // State "0" sets FLAG_FULLSCREEN and style "1" sets the light status bar flag, which draws
        // dark icons.
        host.call("SetStatusBar {\"state\":\"0\",\"style\":\"1\"}");
        assertTrue((top.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((top.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // State "1" with style "0" clears both flags again.
        host.call("SetStatusBar {\"state\":\"1\",\"style\":\"0\"}");
        assertEquals(0, top.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0, top.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        host.call("AppBackground");
        // The activity is moved to the back, not finished.
        assertTrue(shadowOf(top).isTaskMovedToBack());
    }

    @Test
    public void anUpgradeIsToldOnce() throws Exception {
        // A first run has no stored version to compare with, so both commands answer "false".
        assertEquals("false", host.call("contrastVersion"));      // first run
        assertEquals("false", host.call("contrastVersionName"));
        // Editing the internal mutable info changes the version the app reads for itself.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 620;
        info.versionName = "2.6.3";
        // Each command reports a changed code or name once, then stores it, so asking again gives
        // "false".
        assertEquals("true", host.call("contrastVersion"));
        assertEquals("true", host.call("contrastVersionName"));
        assertEquals("false", host.call("contrastVersion"));
        assertEquals("false", host.call("contrastVersionName"));
    }

    @Test
    public void weChatsCallbackScreenIsDeclaredAndStarts() {
        // An explicit component, as an outside app would use to reach the screen by name.
        Intent fromWeChat = new Intent().setComponent(new ComponentName(app, "com.drabetor.hooworld.wxapi.WXEntryActivity"));
        assertNotNull(app.getPackageManager().resolveActivity(fromWeChat, 0));
        // It must be exported, or an intent from another app could not start it.
        assertTrue(app.getPackageManager().resolveActivity(fromWeChat, 0).activityInfo.exported);
        // setup runs create, start and resume in order.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(screen.isFinishing()); // no request of the stand-in waits for an answer
    }
}
