package com.drabetor.lib_hoo;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    Application app = RuntimeEnvironment.getApplication();
    Start.Host host;
    Unity2Android unity = Unity2Android.getInstance();

    @Before
    public void start() throws Exception {
        host = new Start.Host(null);
        host.call("initApp 1 hoo 1");
        UnityPlayer.messages.clear();
    }

    /** A file in the media store, as a picker hands it back. */
    Uri media(Uri collection, String name, String mime, int size) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.SIZE, size);
        Uri uri = app.getContentResolver().insert(collection, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(new byte[size]);
        }
        return uri;
    }

    /** The picker the app started answers with these files; answers the type it asked for. */
    String pick(Uri... uris) throws Exception {
        Activity top = host.top();
        ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity(); // the system's picker: not a screen of this app
        Intent answer = new Intent().setData(uris[0]);
        if (uris.length > 1) {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            answer.setClipData(clip);
        }
        shadowOf(top).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        host.settle(100);
        return asked.intent.getType();
    }

    String picked(String name, String size) {
        return "{\"name\":\"" + name + "\",\"path\":\"" + new File(app.getExternalFilesDir(null), name) + "\",\"size\":\"" + size + "\"}";
    }

    @Test
    public void pickedMediaReachUnity() throws Exception {
        assertFalse(unity.pickMedia("{\"type\":1,\"maxImageCount\":0}"));
        assertTrue(unity.pickMedia("{\"type\":1,\"maxImageCount\":3}"));
        assertEquals("image/*", pick(media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.png", "image/png", 1536),
                media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.png", "image/png", 2048)));
        assertTrue(unity.pickMedia("{\"type\":2,\"maxImageCount\":1}"));
        assertEquals("*/*", pick(media(MediaStore.Files.getContentUri("external"), "c.pdf", "application/pdf", 512)));
        assertTrue(unity.pickMedia("{\"type\":3,\"maxImageCount\":1}"));
        Uri video = media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "e.mp4", "video/mp4", 10240);
        ShadowMediaMetadataRetriever.addFrame(app, video, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)); // its first frame
        assertEquals("video/*", pick(video));
        assertEquals(List.of(
                "NativeComponent.ChooseMediaCallBack([" + picked("a.png", "1.50") + "," + picked("b.png", "2.00") + "])",
                "NativeComponent.ChooseMediaCallBack([" + picked("c.pdf", "0.50") + "])",
                "NativeComponent.ChooseMediaCallBack([{\"coverImagePath\":\"" + new File(app.getExternalFilesDir(null), "hoo_cover_e.jpg")
                        + "\"," + picked("e.mp4", "10.00").substring(1) + "])"), UnityPlayer.messages);
        assertTrue(new File(app.getExternalFilesDir(null), "b.png").length() == 2048);
    }

    @Test
    public void aDocumentOfAnotherTypeIsRefused() throws Exception {
        assertTrue(unity.pickMedia("{\"type\":2,\"maxImageCount\":1}"));
        pick(media(MediaStore.Files.getContentUri("external"), "d.zip", "application/zip", 100));
        assertEquals("选择文件包含非法类型,仅支持DOC, DOCX, XLS, XLSX, PPT, PPTX, PDF, TXT", Start.Host.lastToast());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
