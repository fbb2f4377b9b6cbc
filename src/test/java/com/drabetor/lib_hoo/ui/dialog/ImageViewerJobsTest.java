package com.drabetor.lib_hoo.ui.dialog;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.drabetor.lib_hoo.ui.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerJobsTest {

    /**
     * The device's album. Robolectric's own media store refuses utilcode's save2Album insert (MIME type "image/*" with
     * a ".JPEG" name), so this keeps what is saved: each insert, and the bytes written to it.
     */
    public static class Album extends ContentProvider {
        static final List<File> saved = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            saved.add(new File(getContext().getCacheDir(), "album-" + saved.size()));
            return ContentUris.withAppendedId(uri, saved.size() - 1);
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(saved.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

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
        host.call("OpenImage {\"path\":\"" + file.getAbsolutePath() + "\"}");

        ImageView photo = (ImageView) host.view("photo_view");
        assertNotNull(photo.getDrawable());
        assertEquals(40, photo.getDrawable().getIntrinsicWidth());

        Album.saved.clear();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        host.call("tap ivDownload");
        assertEquals("保存成功", Host.lastToast());
        assertEquals(1, Album.saved.size());
        assertTrue(Album.saved.get(0).length() > 0);
        host.call("tap ivClose");
        assertTrue(Host.windows().stream().noneMatch(w -> w == photo.getRootView()));
    }
}
