/*
 * Drives the about, privacy, feedback and album screens through the host and checks what the user
 * sees: screen texts, toasts, and what the gateway stored. The update check runs three ways. It
 * runs against the gateway as it is, then after the gateway is told of a newer version, and last
 * against a throwaway HTTP server. For that last run, the hoo.gateway system property points at
 * the server for one tap and is then restored. The album test puts a real PNG into the media store
 * so the screen has something to list.
 */
package com.drabetor.lib_hoo.ui.about;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabetor.lib_hoo.R;
import com.drabetor.lib_hoo.ui.SignIn;
import com.drabetor.lib_hoo.ui.web.RichTextActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    @Test
    public void aboutChecksForUpdatesAndOpensItsDocuments() throws Exception {
        Host host = SignIn.fresh();
        host.call("initApp 1 hoo 1");
        host.call("startAbout");
        assertEquals(AboutActivity.class, host.top().getClass());
        String copyright = host.top().getString(R.string.copyright, host.top().getString(R.string.company_sz));
        assertTrue(Host.texts(host.top().getWindow().getDecorView()).contains(copyright));

        host.call("tap rlUpdata");
        // With no newer version known to the gateway, tapping the update row shows only the
        // "already the latest version" toast.
        assertEquals("当前已是最新版本", Host.lastToast());
        // 服务端知道更新的版本时，不再说"已是最新"
        host.call("gateway version 9.9.9 999 1 http://127.0.0.1/hoo.apk 新版本");
        // Counting shown toasts before and after the tap proves that no toast appeared at all, not
        // merely a different one.
        int toasts = shadowOf(host.top().getApplication()).getShownToasts().size();
        host.call("tap rlUpdata");
        assertEquals(toasts, shadowOf(host.top().getApplication()).getShownToasts().size());

        String[][] links = {{"rlCommunity", "社区规范"}, {"rlPrivacy", "隐私政策"}, {"rlUser", "用户协议"}};
        // Each row opens the rich-text screen, whose texts include that document's title. Back
        // returns to the about screen so the next row can be tapped.
        for (String[] link : links) {
            host.call("tap " + link[0]);
            assertEquals(RichTextActivity.class, host.top().getClass());
            assertTrue(Host.texts(host.top().getWindow().getDecorView()).contains(link[1]));
            host.call("back");
            assertEquals(AboutActivity.class, host.top().getClass());
        }
    }

    @Test
    public void anAnswerWithoutACodeIsReportedAsBadData() throws Exception {
        Host host = SignIn.fresh();
        host.call("initApp 1 hoo 1");
        host.call("startAbout");
        // Port 0 lets the system pick a free port, which is read back through getAddress() below.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // a server's own error page, not the gateway's envelope
        proxy.createContext("/", ex -> {
            // The body is valid JSON sent with HTTP 200, but it has no code field. The app must
            // report that as bad data rather than as a server error.
            byte[] page = "{\"status\":502,\"error\":\"Bad Gateway\"}".getBytes();
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        proxy.start();
        // The previous value is saved so the finally block can restore it even if the tap throws,
        // keeping later tests on the usual gateway.
        String gateway = System.getProperty("hoo.gateway");
        System.setProperty("hoo.gateway", "http://127.0.0.1:" + proxy.getAddress().getPort());
        try {
            host.call("tap rlUpdata");
        } finally {
            System.setProperty("hoo.gateway", gateway);
            proxy.stop(0);
        }
        // The toast is checked after cleanup; it was already shown by the time the tap returned.
        assertEquals("Json数据异常", Host.lastToast());
    }

    @Test
    public void privacySwitchShowsAndStoresTheSetting() throws Exception {
        Host host = SignIn.as("13800000001");
        host.call("startPrivacy");
        ImageView ivSel = (ImageView) host.view("ivSel");
        // The switch starts on, with hideMessageNotice at 0. Each tap stores the flipped value on
        // the gateway's user and swaps the icon, so two taps return to the start.
        assertEquals(R.mipmap.icon_sel_but_on, shadowOf(ivSel.getDrawable()).getCreatedFromResId());

        host.call("tap ivSel");
        assertEquals(1, host.gateway.user("13800000001").privacy.getIntValue("hideMessageNotice"));
        assertEquals(R.mipmap.icon_sel_but_off, shadowOf(ivSel.getDrawable()).getCreatedFromResId());

        host.call("tap ivSel");
        assertEquals(0, host.gateway.user("13800000001").privacy.getIntValue("hideMessageNotice"));
        assertEquals(R.mipmap.icon_sel_but_on, shadowOf(ivSel.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackIsStoredWithItsCategoryAndBlankTextIsRefused() throws Exception {
        Host host = SignIn.as("13800000002");
        host.call("startFeedback");
        Button submit = (Button) host.view("butConet");
        // Submit stays disabled when the text is empty and also when it is only spaces.
        assertFalse(submit.isEnabled());
        ((EditText) host.view("etCode")).setText("   ");
        assertFalse(submit.isEnabled());

        // llFeeb2 selects category 2, which is the type stored with the feedback below.
        host.call("tap llFeeb2");
        host.call("type etCode 登录页有点卡");
        assertTrue(submit.isEnabled());
        host.call("tap butConet");
        assertEquals("提交成功", Host.lastToast());
        assertEquals(1, host.gateway.feedback.size());
        assertEquals(2, host.gateway.feedback.get(0).getIntValue("type"));
        assertEquals("登录页有点卡", host.gateway.feedback.get(0).getString("content"));
        // A successful submit closes the feedback screen.
        assertNotEquals(FeedbackActivity.class, host.top().getClass());
    }

    @Test
    public void albumShowsTheDevicesPicturesAndOpensOne() throws Exception {
        Host host = SignIn.fresh();
        // 相册里的一张图：媒体库给出路径，图写到那里
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "holiday.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.net.Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        // The media store chose a file path for the new row and holds it in the DATA column. The
        // picture is written to that path so the album finds both the row and the file.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 20 PNG is enough to give the album an item and the viewer a drawable.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        host.call("initApp 1 hoo 1");
        host.call("startAlbum");
        assertEquals(AlbumActivity.class, host.top().getClass());
        // A hidden empty label means the album found at least one picture.
        assertFalse(host.top().findViewById(R.id.tvEmpty).isShown());
        // Tapping the photo opens the viewer, whose photo_view must hold the decoded image.
        host.call("tap ivPhoto");
        assertNotNull(((ImageView) host.view("photo_view")).getDrawable());
    }
}
