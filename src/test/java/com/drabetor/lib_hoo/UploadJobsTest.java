/*
 * Uploads files to the object store served by the host's fake gateway. uploadMedia2Oss refuses
 * with "false" until setAliyunInfo has given it credentials; a forged token makes the store refuse
 * the file, and the result carries code -1. After the policy and login screens are walked through,
 * "@sign" sets working credentials, and each result gives a fileUrl whose folder depends on the
 * kind of file. result() waits for each answer because the upload finishes asynchronously.
 */
package com.drabetor.lib_hoo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetor.lib_hoo.ui.Jobs;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    static final String PHONE = "13800000001";
    Start.Host host;

    /** The last UploadFilesResult Unity got, waiting for the upload to end. */
    JSONObject result() throws Exception {
        // Polls up to 50 times with a 100 ms settle each, about 5 seconds of host time, and scans
        // the newest messages first.
        for (int i = 0; i < 50; i++) {
            host.settle(100);
            for (int j = UnityPlayer.messages.size() - 1; j >= 0; j--) {
                String m = UnityPlayer.messages.get(j);
                if (m.startsWith("NativeComponent.UploadFilesResult(")) {
                    // Clearing here means the next call to result() only matches a message from a
                    // later upload.
                    UnityPlayer.messages.clear();
                    // Keeps only the JSON between "NativeComponent.UploadFilesResult(" and the
                    // closing parenthesis.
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
        // No credentials have been set yet, so the command refuses.
        assertEquals("false", host.call("uploadMedia2Oss " + file));
        // a sign the gateway never handed out: the store refuses the file
        host.call("setAliyunInfo {\"data\":{\"accessKeyId\":\"STS.x\",\"accessKeySecret\":\"y\",\"securityToken\":\"forged\",\"bucketName\":\"hoo\",\"endpoint\":\"" + host.gateway.url() + "\"}}");
        assertEquals("true", host.call("uploadMedia2Oss " + file));
        // A failed upload reports only code -1 and the path, with no fileUrl.
        assertEquals("{\"code\":-1,\"filePath\":\"" + file + "\"}", result().toJSONString());
        assertTrue(host.gateway.files.isEmpty());

        // Accepts the policy, then logs in with the SMS code the gateway issued for this phone
        // number, with waits for the code request and the login to complete.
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

        // Unlike the forged token above, these credentials lead to a stored file.
        assertEquals("true", host.call("setAliyunInfo @sign"));
        assertEquals("true", host.call("uploadMedia2Oss " + file));
        JSONObject result = result();
        assertEquals(0, result.getIntValue("code"));
        assertEquals(file.toString(), result.getString("filePath"));
        String url = result.getString("fileUrl");
        // The url is the gateway url, then the bucket "hoo", then android/video/, since an .mp4
        // counts as video, then a folder, then "hooworld_" and the file name.
        assertTrue(url, url.startsWith(host.gateway.url() + "/hoo/android/video/") && url.endsWith("/hooworld_" + file.getFileName()));
        // The store key is the url without the gateway url and its slash, and the gateway holds
        // exactly the 3000 zero bytes.
        assertArrayEquals(new byte[3000], host.gateway.files.get(url.substring(host.gateway.url().length() + 1)));

        // a document from the picker goes up by its content uri
        Path plan = Files.createTempDirectory("docs").resolve("plan.pdf");
        Files.write(plan, "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        host.call("pickMedia {\"type\":2,\"maxImageCount\":1}");
        String doc = host.call("pick " + plan);
        assertEquals("true", host.call("uploadMedia2Oss " + doc));
        result = result();
        assertEquals(doc, result.getString("filePath"));
        url = result.getString("fileUrl");
        assertTrue(url, url.endsWith("/hoo/android/document/" + url.split("/")[6] + "/hooworld_plan.pdf"));
        assertEquals("%PDF-1.4", new String(host.gateway.files.get(url.substring(host.gateway.url().length() + 1)), StandardCharsets.UTF_8));
    }
}
