/*
 * Checks sharing: startShare takes JSON in which shareType 1 shares a link and shareType 2 shares
 * an image, and shareTarget numbers the destination. startShareByte shares an image file to a
 * numbered target. ShareAction.shared records each share as a line of text, with the platform, the
 * content and the thumbnail size. Some targets first check that their app is installed, target 9
 * copies the link and target 5 saves the image to the album.
 */
package com.drabetor.lib_hoo.share;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import host.Start;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * %d takes the target and %s the url; the description is not given, so the code adds its
     * default.
     */
    static final String LINK = "{\"shareType\":1,\"shareTarget\":%d,\"shareUrl\":\"%s\",\"shareTitle\":\"星球\"}";
    Start.Host host;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The recorded list is static and outlives each test, so it is cleared first.
        ShareAction.shared.clear();
        host = new Start.Host(null);
        host.call("initApp 1 hoo 1");
    }

    /** A small PNG file, as Unity passes a thumbnail or an image. */
    String png() throws Exception {
        Path file = Files.createTempFile("share", ".png");
        Files.write(file, java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGNQaDgARAwQCgAkDgWBfAdHdAAAAABJRU5ErkJggg=="));
        // The "@" prefix marks the argument as a file path for the host; callers that need the
        // bare path strip it with substring(1).
        return "@" + file;
    }

    @Test
    public void aLinkGoesToTheInstalledApp() throws Exception {
        host.call("install com.tencent.mm");
        host.call("startShare " + String.format(LINK, 1, "https://h.example/s/1"));
        // Targets 1 and 2 share to the same installed app; without an image the thumbnail is
        // empty, and with the png it is recorded as the file's 73 bytes.
        host.call("startShare " + String.format(LINK, 2, "https://h.example/s/2") + " " + png());
        assertEquals(List.of(
                "WEIXIN: web https://h.example/s/1, title 星球, description 一起创造属于年轻人的元时代, thumb image ",
                "WEIXIN_CIRCLE: web https://h.example/s/2, title 星球, description 一起创造属于年轻人的元时代, thumb image 73 bytes"),
                ShareAction.shared);
    }

    @Test
    public void aLinkIsRefusedCopiedOrNotSent() throws Exception {
        // An empty url is refused with a toast before any share.
        host.call("startShare " + String.format(LINK, 1, ""));
        assertEquals("分享Url不正确", Start.Host.lastToast());
        // Target 9 shares nothing and puts the url on the clipboard instead.
        host.call("startShare " + String.format(LINK, 9, "https://h.example/s/9"));
        assertEquals("成功复制链接", Start.Host.lastToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h.example/s/9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Target 3 checks for its app first, so nothing is recorded.
        host.call("startShare " + String.format(LINK, 3, "https://h.example/s/3"));
        assertEquals("QQ未安装", Start.Host.lastToast());
        // The share is still recorded, marked as having no app installed, and the failure toast
        // follows.
        host.call("startShare " + String.format(LINK, 4, "https://h.example/s/4")); // QZone: no check first, the service fails
        assertEquals("分享失败！", Start.Host.lastToast());
        assertEquals(List.of("QZONE: web https://h.example/s/4, title 星球, description 一起创造属于年轻人的元时代, thumb image  (app not installed)"),
                ShareAction.shared);
    }

    @Test
    public void anImageIsSharedOrSavedToTheAlbum() throws Exception {
        host.call("install com.sina.weibo");
        // shareType 2 shares the icon url, and startShareByte's last argument picks target 6 for
        // the file bytes.
        host.call("startShare {\"shareType\":2,\"shareTarget\":6,\"shareIcon\":\"https://h.example/i.png\"}");
        host.call("startShareByte " + png() + " 6");
        assertEquals(List.of("SINA: image https://h.example/i.png", "SINA: image 73 bytes"), ShareAction.shared);
        // An empty icon is refused with a toast.
        host.call("startShare {\"shareType\":2,\"shareTarget\":6,\"shareIcon\":\"\"}");
        assertEquals("分享图片不正确", Start.Host.lastToast());
        // Target 1 checks for its app, which is not installed in this test.
        host.call("startShareByte " + png() + " 1");
        assertEquals("微信未安装", Start.Host.lastToast());

        // Target 5 saves the image to the album and shows a toast instead of sharing.
        host.call("startShareByte " + png() + " 5");
        assertEquals("保存成功", Start.Host.lastToast());
        host.call("startShare {\"shareType\":2,\"shareTarget\":5,\"shareIcon\":\"file://" + png().substring(1) + "\"}");
        host.settle(500);
        assertEquals("图片保存成功", Start.Host.lastToast());
        try (Cursor album = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // One row for each of the two saves.
            assertEquals(2, album.getCount());
        }
    }
}
