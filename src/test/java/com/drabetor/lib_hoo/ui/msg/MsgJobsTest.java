/*
 * Drives the message list through the host: each test signs in a user, seeds messages at the
 * gateway, opens the list with the startMsgHoo call and checks what the rows show and what a click
 * starts. The first test seeds more than a page, so 40 rows arrive first and scrolling loads the
 * rest. It then follows three ways a message opens: a link in its body, a jumpType 2 row opening
 * its jumpSource in WebActivity, and a jumpType 3 row handing an ACTION_VIEW intent outside the
 * app. Other tests cover the empty view, a rebound row and the popup's cancel callback.
 */
package com.drabetor.lib_hoo.ui.msg;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.drabetor.lib_hoo.R;
import com.drabetor.lib_hoo.core.HooMsgPopup;
import com.drabetor.lib_hoo.ui.SignIn;
import com.drabetor.lib_hoo.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import host.Start.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgJobsTest {

    @Test
    public void messagesArePagedAndOpenTheirLinks() throws Exception {
        String phone = "13800000021";
        Host host = SignIn.as(phone);
        host.gateway.message(phone, "打开应用", "", 3, "hooworld://app/open", null);
        host.gateway.message(phone, "打开网页", "", 2, "http://127.0.0.1/jump", null);
        host.gateway.message(phone, "活动", "详情见 http://127.0.0.1/event 欢迎参加", 0, null, null);
        // The 3 messages above plus these 41 make 44, more than the first page of 40 can hold.
        for (int i = 1; i <= 41; i++) host.gateway.message(phone, "通知" + i, "内容" + i, 0, null, null);

        host.call("startMsgHoo");
        RecyclerView list = (RecyclerView) host.view("recyclerView");
        // Only the first page of 40 is bound before any scroll.
        assertEquals(40, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // The first row shows the last one seeded, so the list runs newest first.
        assertEquals("通知41", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        long sent = host.gateway.user(phone).messages.get(0).getLongValue("sendTime");
        // The row's time is the sendTime of the gateway's first stored message, formatted down to
        // minutes.
        assertEquals(TimeUtils.millis2String(sent, "yyyy-MM-dd HH:mm"), ((TextView) first.findViewById(R.id.tvTime)).getText().toString());

        // 滑到底：第二页
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() < 44; i++) host.call("scroll recyclerView");
        // Each scroll call drags the list up by its visible height; up to 30 drags are allowed for
        // the second page to arrive, after which all 44 are bound.
        assertEquals(44, list.getAdapter().getItemCount());
        while (list.canScrollVertically(1)) host.call("scroll recyclerView");

        // 正文里的链接打开网页
        TextView info = list.findViewHolderForAdapterPosition(41).itemView.findViewById(R.id.tvInfo);
        ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class)[0].onClick(info);
        // The span's click only asks for WebActivity; settle lets the host launch it.
        host.settle(300);
        assertEquals(WebActivity.class, host.top().getClass());
        // The URL found in the body reaches the web screen as its url extra.
        assertEquals("http://127.0.0.1/event", host.top().getIntent().getStringExtra("url"));
        // Closing the web screen puts the list back on top before the next tap.
        host.call("back");

        // jumpType 2：整条点开 jumpSource
        host.call("tap 打开网页");
        // Tapping the title of the jumpType 2 message opens its jumpSource, not anything in its
        // empty body.
        assertEquals(WebActivity.class, host.top().getClass());
        assertEquals("http://127.0.0.1/jump", host.top().getIntent().getStringExtra("url"));
        host.call("back");

        // jumpType 3：交给别的应用（宿主不启动隐式 intent，这里直接取出）
        list.findViewHolderForAdapterPosition(43).itemView.findViewById(R.id.llContext).performClick();
        // The host's launch drops an intent that resolves to no component of the app, so the
        // ACTION_VIEW intent of the jumpType 3 row is read back from the application's shadow.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("hooworld://app/open", view.getDataString());
    }

    @Test
    public void noMessagesShowTheEmptyView() throws Exception {
        // A user with no messages seeded.
        Host host = SignIn.as("13800000022");
        host.call("startMsgHoo");
        // isShown needs rvEmpty and every parent visible, so the list can't be showing in its
        // place.
        assertTrue(host.view("rvEmpty").isShown());
    }

    @Test
    public void aRecycledRowShowsTheContentOfAJumpMessage() throws Exception {
        String phone = "13800000023";
        Host host = SignIn.as(phone);
        host.gateway.message(phone, "打开网页", "去看看", 2, "http://127.0.0.1/jump", null);
        host.gateway.message(phone, "空消息", "", 0, null, null);
        host.call("startMsgHoo");
        RecyclerView list = (RecyclerView) host.view("recyclerView");
        // One holder is bound twice, as a recycled row would be: first to the newest message,
        // whose body is empty, then to the jump message, whose body must come back.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        TextView info = holder.itemView.findViewById(R.id.tvInfo);
        ((HooMsgAdapter) list.getAdapter()).onBindViewHolder((HooMsgAdapter.ViewHolder) holder, 0);
        // An empty body hides tvInfo.
        assertEquals(View.GONE, info.getVisibility());
        ((HooMsgAdapter) list.getAdapter()).onBindViewHolder((HooMsgAdapter.ViewHolder) holder, 1);
        // Rebinding has to make tvInfo visible again; otherwise the jump message's body would stay
        // hidden by the previous binding.
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("去看看", info.getText().toString());
    }

    @Test
    public void messagePopupCancelTellsItsListener() throws Exception {
        Host host = SignIn.fresh();
        List<String> heard = new ArrayList<>();
        // The listener records which button it heard, so the test can check that cancel alone
        // fires.
        new HooMsgPopup().popWindow("确定要解除绑定?", new HooMsgPopup.OnHooMsgListener() {
            public void onCancel() {
                heard.add("cancel");
            }

            public void onConfirm() {
                heard.add("confirm");
            }
        });
        // Time passes so the popup's window is up before the host looks for butCancel in the front
        // windows.
        host.settle(100);
        host.call("tap butCancel");
        // Exactly one entry: onCancel ran and onConfirm didn't.
        assertEquals(List.of("cancel"), heard);
    }
}
