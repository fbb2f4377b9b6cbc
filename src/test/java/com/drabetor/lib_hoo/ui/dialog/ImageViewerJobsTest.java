/*
 * Writes a red 40 by 30 PNG into the cache directory and opens it through Unity's OpenImage
 * command. The test then checks three things. The full-screen viewer must show the image at its
 * real width. The download button must add a non-empty picture to the media store. The close
 * button must remove the viewer's window from the host's windows.
 */
package com.drabetor.lib_hoo.ui.dialog;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.drabetor.lib_hoo.ui.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerJobsTest {

    @Test
    public void openImageShowsItFullScreenSavesAndCloses() throws Exception {
        Host host = SignIn.fresh();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.call("initApp 1 hoo 1");
        // The JSON argument carries the file's absolute path, which the viewer reads from
        // directly.
        host.call("OpenImage {\"path\":\"" + file.getAbsolutePath() + "\"}");

        ImageView photo = (ImageView) host.view("photo_view");
        assertNotNull(photo.getDrawable());
        // A width of 40 shows that the file itself was decoded at full size.
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());

        host.call("tap ivDownload");
        assertEquals("保存成功", Host.lastToast());
        try (Cursor album = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(album.moveToFirst());
            assertTrue(new File(album.getString(0)).length() > 0);
        }
        host.call("tap ivClose");
        // The viewer's window is identified by photo_view's root view; after close, none of the
        // host's windows is that root.
        assertTrue(Host.windows().stream().noneMatch(w -> w == photo.getRootView()));
    }
}
