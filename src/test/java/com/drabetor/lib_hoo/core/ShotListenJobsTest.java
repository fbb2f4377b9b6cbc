package com.drabetor.lib_hoo.core;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShotListenJobsTest {
    Application app = RuntimeEnvironment.getApplication();

    /** The system saves a screenshot: a new row in the media store, and the store tells its observers. */
    String screenshot(String folder, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        try (Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    @Test
    public void aNewShotReachesUnityUntilListeningStops() throws Exception {
        Start.Host host = new Start.Host(null);
        host.call("startPolicy");
        host.call("tap butAgree");
        host.call("initApp 1 hoo 1");
        host.call("startScreenShotListen");
        UnityPlayer.messages.clear();
        String path = screenshot("Pictures/Screenshots/", "Screenshot_1.png");
        host.settle(100);
        assertEquals(List.of("NativeComponent.SystemScreenshotPath(" + path + ")"), UnityPlayer.messages);
        host.call("stopScreenShotListen");
        screenshot("Pictures/Screenshots/", "Screenshot_3.png");
        host.settle(100);
        assertEquals(1, UnityPlayer.messages.size());
    }
}
