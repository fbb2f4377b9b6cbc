/*
 * Checks the report screen opened by startReport with a user id, a content type and a content id.
 * A submit without a reason is refused with a toast and nothing stored. Choosing a report type and
 * a reason, typing a description and attaching a photo through the system picker ends with one
 * report at the gateway, the photo's bytes uploaded and its key inside the report's imgList. With
 * zeros for the content only a user report can be chosen.
 */
package com.drabetor.lib_hoo.ui.report;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.drabetor.lib_hoo.ui.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import host.Start.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Test
    public void contentReportWithAPhotoIsUploadedAndStored() throws Exception {
        Host host = SignIn.as("13800000011");
        // The three arguments come back in the stored report as banUserid, contentType and
        // contentId.
        host.call("startReport 10086 1 555");
        Activity report = host.top();
        assertEquals(ReportActivity.class, report.getClass());

        // 没选原因：不提交
        host.call("tap butSubmit");
        assertEquals("请选择举报原因", Host.lastToast());
        assertTrue(host.gateway.reports.isEmpty());

        // tvType opens the type choice; tvContent picks a content report, stored as type 2.
        host.call("tap tvType");
        host.call("tap tvContent");
        assertEquals("举报内容", ((TextView) host.view("tvType")).getText().toString());
        host.call("tap 其他"); // 最后一个原因也在屏上
        host.call("type etDesc 冒用他人作品");

        // 添加图片：点"空"位，从相册选回一张
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        // The photo is a file in the cache dir, which the picker hands back by content URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        Files.write(file.toPath(), photo);
        RecyclerView photos = (RecyclerView) host.view("rvPhoto");
        assertThrows(IllegalStateException.class, () -> host.call("pick " + file)); // 还没打开相册
        host.call("tap rvPhoto/ivIcon"); // 理由行也有 ivIcon
        host.call("pick " + file);
        // One picked photo brings the photo grid to two items.
        assertEquals(2, photos.getAdapter().getItemCount());

        host.call("tap butSubmit");
        // Three seconds cover the upload and the submit before the toast is read.
        host.settle(3000);
        assertEquals("举报成功", Host.lastToast());
        assertEquals(1, host.gateway.reports.size());
        JSONObject stored = host.gateway.reports.get(0);
        assertEquals(2, stored.getIntValue("type"));
        // The reason tapped, the last one, is stored as banReason 7.
        assertEquals(7, stored.getIntValue("banReason"));
        assertEquals("冒用他人作品", stored.getString("banDesc"));
        assertEquals("10086", stored.getString("banUserid"));
        assertEquals("555", stored.getString("contentId"));
        assertEquals("1", stored.getString("contentType"));
        assertEquals(1, stored.getJSONArray("imgList").size());
        assertEquals(1, host.gateway.files.size());
        assertArrayEquals(photo, host.gateway.files.values().iterator().next());
        // The stored image entry contains the uploaded file's key, tying the report to the upload.
        assertTrue(stored.getJSONArray("imgList").getString(0).contains(host.gateway.files.keySet().iterator().next()));
        // A successful report closes the screen.
        assertNotEquals(ReportActivity.class, host.top().getClass());
    }

    @Test
    public void userReportOffersNoContentChoiceWhenThereIsNoContent() throws Exception {
        Host host = SignIn.as("13800000012");
        // Zeros for the content type and id leave only the user to report.
        host.call("startReport 10086 0 0");
        host.call("tap tvType");
        assertTrue(host.view("tvUser").isShown());
        assertThrows(IllegalStateException.class, () -> host.view("tvContent")); // 没有内容：只能举报用户
        host.call("tap tvUser");
        host.call("tap 色情低俗");
        host.call("tap butSubmit");
        JSONObject stored = host.gateway.reports.get(0);
        // A user report is stored as type 1, the first reason as banReason 1, and with no photo
        // picked imgList is empty.
        assertEquals(1, stored.getIntValue("type"));
        assertEquals(1, stored.getIntValue("banReason"));
        assertEquals("10086", stored.getString("banUserid"));
        assertTrue(stored.getJSONArray("imgList").isEmpty());
    }
}
