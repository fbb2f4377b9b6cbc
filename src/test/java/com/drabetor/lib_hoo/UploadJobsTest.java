package com.drabetor.lib_hoo;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetor.lib_hoo.ui.Jobs;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    static final String PHONE = "13800000001";
    Application app = RuntimeEnvironment.getApplication();
    Start.Host host;

    /** What Unity's scripts do with the token of LoadScene: ask the gateway for an upload sign. */
    String uploadSign() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host.gateway.url() + "/member/oss/getAliyunUploadSign").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", Hoo.INSTANCE.getToken());
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The last UploadFilesResult Unity got, waiting for the upload to end. */
    JSONObject result() throws Exception {
        for (int i = 0; i < 50; i++) {
            host.settle(100);
            for (int j = UnityPlayer.messages.size() - 1; j >= 0; j--) {
                String m = UnityPlayer.messages.get(j);
                if (m.startsWith("NativeComponent.UploadFilesResult(")) {
                    UnityPlayer.messages.clear();
                    return JSON.parseObject(m.substring(m.indexOf('(') + 1, m.length() - 1));
                }
            }
        }
        throw new AssertionError("no UploadFilesResult: " + UnityPlayer.messages);
    }

    @Test
    public void filesGoUpWithTheSignUnitySets() throws Exception {
        Jobs.fresh(); // a fresh install: utilcode and its cached preferences of earlier tests
        host = new Start.Host(null);
        host.call("initApp 1 hoo 1");
        Path file = Files.createTempFile("clip", ".mp4");
        Files.write(file, new byte[3000]);
        assertEquals("false", host.call("uploadMedia2Oss " + file));
        // a sign the gateway never handed out: the store refuses the file
        host.call("setAliyunInfo {\"data\":{\"accessKeyId\":\"STS.x\",\"accessKeySecret\":\"y\",\"securityToken\":\"forged\",\"bucketName\":\"hoo\",\"endpoint\":\"" + host.gateway.url() + "\"}}");
        assertEquals("true", host.call("uploadMedia2Oss " + file));
        assertEquals("{\"code\":-1,\"filePath\":\"" + file + "\"}", result().toJSONString());
        assertTrue(host.gateway.files.isEmpty());

        host.call("startPolicy");
        host.call("tap butAgree");
        host.call("startLogin");
        host.call("tap cbAgreement");
        host.call("type etPhone " + PHONE);
        host.call("wait 800");
        host.call("tap tvPhoneCode");
        host.call("type etCode " + host.gateway.smsCode("86", PHONE));
        host.call("wait 1000");
        host.call("tap butConet");
        UnityPlayer.messages.clear();

        assertEquals("true", Unity2Android.getInstance().setAliyunInfo(uploadSign()) + "");
        assertEquals("true", host.call("uploadMedia2Oss " + file));
        JSONObject result = result();
        assertEquals(0, result.getIntValue("code"));
        assertEquals(file.toString(), result.getString("filePath"));
        String url = result.getString("fileUrl");
        assertTrue(url, url.startsWith(host.gateway.url() + "/hoo/android/video/") && url.endsWith("/hooworld_" + file.getFileName()));
        assertArrayEquals(new byte[3000], host.gateway.files.get(url.substring(host.gateway.url().length() + 1)));

        // a document from the picker goes up by its content uri
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "plan.pdf");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
        Uri doc = app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        try (OutputStream out = app.getContentResolver().openOutputStream(doc)) {
            out.write("%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        }
        Unity2Android.getInstance().pickMedia("{\"type\":2,\"maxImageCount\":1}");
        Activity top = host.top();
        ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity(); // the system's picker: not a screen of this app
        shadowOf(top).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals("true", host.call("uploadMedia2Oss " + doc));
        result = result();
        assertEquals(doc.toString(), result.getString("filePath"));
        url = result.getString("fileUrl");
        assertTrue(url, url.endsWith("/hoo/android/document/" + url.split("/")[6] + "/hooworld_plan.pdf"));
        assertEquals("%PDF-1.4", new String(host.gateway.files.get(url.substring(host.gateway.url().length() + 1)), StandardCharsets.UTF_8));
    }
}
