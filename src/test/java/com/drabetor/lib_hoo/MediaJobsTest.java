/*
 * Drives the media picker: pickMedia asks the system picker for a MIME type chosen by the JSON
 * type field, and the host's pick command supplies the chosen files. The app copies each picked
 * file into its external files directory and reports name, path and size to Unity as one
 * ChooseMediaCallBack array per pick. A video entry also carries a cover image path, and a
 * document of a type outside the allowed list is refused with a toast.
 */
package com.drabetor.lib_hoo;

import android.app.Application;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import host.Start;

import static org.junit.Assert.assertEquals;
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

    /** A file of this many bytes on the device, for the picker. */
    String file(String name, int size) throws Exception {
        // Created in the cache directory, so the copy the app makes in the external files
        // directory is a separate file.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    /** What the app asked the system's picker for. */
    String asked() {
        // peek leaves the intent in the queue, so the following pick command can still answer it.
        return shadowOf(app).peekNextStartedActivity().getType();
    }

    /**
     * The JSON expected for one picked file: its path points at the copy in the external files
     * directory, and its size is a string.
     */
    String picked(String name, String size) {
        return "{\"name\":\"" + name + "\",\"path\":\"" + new File(app.getExternalFilesDir(null), name) + "\",\"size\":\"" + size + "\"}";
    }

    @Test
    public void pickedMediaReachUnity() throws Exception {
        // A maxImageCount of 0 is refused with "false".
        assertEquals("false", host.call("pickMedia {\"type\":1,\"maxImageCount\":0}"));
        assertTrue(unity.pickMedia("{\"type\":1,\"maxImageCount\":3}"));
        assertEquals("image/*", asked());
        // Sizes are reported in kilobytes with two decimals: 1536 / 1024 gives "1.50" and 2048 /
        // 1024 gives "2.00".
        host.call("pick " + file("a.png", 1536) + " " + file("b.png", 2048));
        assertTrue(unity.pickMedia("{\"type\":2,\"maxImageCount\":1}"));
        // Type 2 asks for any type; 512 bytes is reported as "0.50".
        assertEquals("*/*", asked());
        host.call("pick " + file("c.pdf", 512));
        assertTrue(unity.pickMedia("{\"type\":3,\"maxImageCount\":1}"));
        assertEquals("video/*", asked());
        host.call("pick " + file("e.mp4", 10240));
        // The video entry begins with coverImagePath, named hoo_cover_ plus the base name and
        // .jpg; substring(1) drops the opening brace from picked so its fields can be spliced in
        // after it.
        assertEquals(List.of(
                "NativeComponent.ChooseMediaCallBack([" + picked("a.png", "1.50") + "," + picked("b.png", "2.00") + "])",
                "NativeComponent.ChooseMediaCallBack([" + picked("c.pdf", "0.50") + "])",
                "NativeComponent.ChooseMediaCallBack([{\"coverImagePath\":\"" + new File(app.getExternalFilesDir(null), "hoo_cover_e.jpg")
                        + "\"," + picked("e.mp4", "10.00").substring(1) + "])"), UnityPlayer.messages);
        // The copy keeps the full 2048 bytes of its source.
        assertTrue(new File(app.getExternalFilesDir(null), "b.png").length() == 2048);
    }

    @Test
    public void aDocumentOfAnotherTypeIsRefused() throws Exception {
        host.call("pickMedia {\"type\":2,\"maxImageCount\":1}");
        host.call("pick " + file("d.zip", 100));
        assertEquals("选择文件包含非法类型,仅支持DOC, DOCX, XLS, XLSX, PPT, PPTX, PDF, TXT", Start.Host.lastToast());
        // No callback at all, not even an empty array, once a file is refused.
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
