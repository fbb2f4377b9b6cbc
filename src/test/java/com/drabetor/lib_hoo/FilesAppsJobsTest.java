/*
 * Checks how Unity2Android passes files and settings requests to other apps: it opens a file in a
 * viewer, sends an APK to the installer, reports which packages are installed, and asks for
 * all-files access. Before each test a new Start.Host runs initApp through its text command
 * interface, and UnityPlayer.messages is then cleared, so each assertion sees only what Unity
 * received from the step under test. Intents the code starts are read back from the shadow
 * application, and answers to Unity are read from UnityPlayer.messages.
 */
package com.drabetor.lib_hoo;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilesAppsJobsTest {
    /**
     * Its shadow records every activity the code starts, and its package manager's shadow lets
     * tests install fake packages.
     */
    Application app = RuntimeEnvironment.getApplication();
    Start.Host host;
    /**
     * Called directly for boolean results, while host.call goes through the command text and
     * returns strings such as "true".
     */
    Unity2Android unity = Unity2Android.getInstance();

    @Before
    public void start() throws Exception {
        // The constructor takes the launching link as a Uri, so null starts the app without one.
        host = new Start.Host(null);
        host.call("initApp 1 hoo 1");
        // Clearing here keeps messages that initApp sent out of the expected lists.
        UnityPlayer.messages.clear();
    }

    /** The screen of another app that the app asked for (the host starts only this app's screens). */
    Intent outside() {
        // Each call removes the next intent from the queue, so a later call returns null when
        // nothing else was started, and the tests rely on that to prove a failure opened nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void filesOpenInAViewerOrGo() throws Exception {
        // The file sits in the app's external files directory so that the file provider can share
        // it.
        File pdf = new File(app.getExternalFilesDir(null), "plan.pdf");
        Files.write(pdf.toPath(), new byte[10]);
        assertTrue(unity.openFile(pdf.getPath()));
        Intent view = outside();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A local path goes out as a content uri under the file provider authority, never as the
        // bare path, and the MIME type comes from the .pdf extension.
        assertTrue(view.getDataString(), view.getDataString().matches("content://com\\.drabetor\\.hooworld\\.utilcode\\.fileprovider/.*/plan\\.pdf"));
        assertEquals("application/pdf", view.getType());
        // A web address is passed through unchanged as the intent data.
        assertTrue(unity.openFile("https://h.example/doc.pdf"));
        assertEquals("https://h.example/doc.pdf", outside().getDataString());
        // A missing file returns false and shows a toast saying it was moved or deleted, and no
        // intent is started.
        assertFalse(unity.openFile(pdf.getPath() + ".gone"));
        assertEquals("打开失败，原因：文件已经被移动或者删除", Start.Host.lastToast());
        assertNull(outside());

        // The deleteFile command answers "true" and the file is gone from disk afterwards.
        assertEquals("true", host.call("deleteFile " + pdf));
        assertFalse(pdf.exists());
    }

    @Test
    public void anApkGoesToTheInstaller() throws Exception {
        File apk = new File(app.getExternalFilesDir(null), "hoo-2.7.0.apk");
        Files.write(apk.toPath(), new byte[10]);
        // An APK also goes out as a content uri, with the package-archive MIME type that routes it
        // to the installer.
        assertTrue(unity.startApk(apk.getPath()));
        Intent install = outside();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString(), install.getDataString().matches("content://com\\.drabetor\\.hooworld\\.utilcode\\.fileprovider/.*/hoo-2\\.7\\.0\\.apk"));
    }

    @Test
    public void unityLearnsWhichAppsAreInstalled() throws Exception {
        // A PackageInfo with only a package name is enough for the package manager to report the
        // app as installed.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        // With only this package installed, type "2" answers state 1 and type "1" answers state 0,
        // so type 2 is the type that looks for it, and the answers arrive in the order they were
        // asked.
        host.call("InstallCondition {\"appType\":\"1\"}");
        host.call("InstallCondition {\"appType\":\"2\"}");
        assertEquals(List.of("NativeComponent.NativeAppInstallCondition({\"appType\":\"1\",\"state\":0})",
                "NativeComponent.NativeAppInstallCondition({\"appType\":\"2\",\"state\":1})"), UnityPlayer.messages);
    }

    @Test
    public void storageAccessIsAskedOfTheSettings() throws Exception {
        ShadowEnvironment.addExternalDir("shared"); // this host has no shared storage
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED turns access off, so the request has to open the settings screen instead of
        // answering at once.
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Activity top = host.top();
        assertTrue(unity.RequestStoragePermission());
        // The settings screen is started for a result from the top activity, so its answer comes
        // back through that activity.
        ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
        // The same start is also queued on the application; removing it here means the final
        // assertNull only sees starts made after access was turned on.
        outside();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        assertEquals("package:com.drabetor.hooworld", asked.intent.getDataString());
        shadowOf(top).receiveResult(asked.intent, Activity.RESULT_CANCELED, null); // the user leaves it off
        assertEquals(List.of("NativeComponent.RequestStoragePermissionCallBack(0)"), UnityPlayer.messages);

        assertTrue(unity.RequestStoragePermission());
        asked = shadowOf(top).getNextStartedActivityForResult();
        outside();
        ops.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result code is the same as in the first round and only the app-op mode has changed,
        // so the callback value of 1 comes from checking access again on return, not from the
        // code.
        shadowOf(top).receiveResult(asked.intent, Activity.RESULT_CANCELED, null); // the user turns it on
        assertEquals("NativeComponent.RequestStoragePermissionCallBack(1)", UnityPlayer.messages.get(1));
        // With access already on, the command answers 1 at once and opens no settings screen.
        host.call("RequestStoragePermission"); // on: answered at once
        assertEquals("NativeComponent.RequestStoragePermissionCallBack(1)", UnityPlayer.messages.get(2));
        assertNull(outside());
    }
}
