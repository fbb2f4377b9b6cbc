/*
 * Exercises the wallet: its balance, a three-column grid of six coin packages, a custom amount
 * field, paying through the pay screen, and the monthly history. Each test signs in the same phone
 * and clears UnityPlayer.messages so the notices sent to Unity are counted from zero. The pay
 * attempts here fail or are cancelled, so orders stay unpaid until PaidOrders.markPaid credits
 * their coins; the new balance then shows in tvPay and, when the wallet closes, Unity gets one
 * PaySuccess call. page reads a fragment's view from the history pager: index 0 holds spending,
 * index 1 recharges.
 */
package com.drabetor.lib_hoo.ui.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drabetor.lib_hoo.R;
import com.drabetor.lib_hoo.ui.SignIn;
import com.drabetor.lib_hoo.ui.web.RichTextActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import gateway.PaidOrders;
import host.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    static final String PHONE = "13800000000";
    Start.Host host;

    @Before
    public void logIn() throws Exception {
        host = SignIn.as(PHONE);
        // UnityPlayer.messages is static, so a previous test's messages would otherwise be
        // counted.
        UnityPlayer.messages.clear();
    }

    private View page(int i) {
        ViewPager pager = (ViewPager) host.view("viewPager");
        // The pager adapter's fragment at that index; its view holds that tab's list, total and
        // empty view.
        return ((WalletDetailedActivity.AdapterFragment) pager.getAdapter()).getItem(i).getView();
    }

    private static String thisMonth() {
        // Year and month of the current time, the prefix every record of this month carries.
        return String.format("%tY-%<tm", System.currentTimeMillis());
    }

    private List<String> texts() {
        return Start.Host.texts(host.top().getWindow().getDecorView());
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void walletShowsBalancePackagesAndCustomAmount() throws Exception {
        host.call("startWallet");
        assertEquals(WalletActivity.class, host.top().getClass());
        // A new user's balance is 0.
        assertEquals("0", text("tvPay"));
        RecyclerView grid = (RecyclerView) host.view("recyclerView");
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());
        // Labels show coins and a price in yuan with two decimals: 60 coins cost ¥6.00, ten coins
        // a yuan.
        assertTrue(texts().containsAll(List.of("60星币", "¥6.00", "6480星币", "¥648.00")));

        host.call("type etNum 5");
        // The custom amount is in yuan and tvSize shows coins at ten a yuan: 5 gives 50.
        assertEquals("50", text("tvSize"));
        assertTrue(host.view("butConet").isEnabled());
        host.call("type etNum 600");
        // 600 is cut down to 500, which shows as 5000 coins.
        assertEquals("500", text("etNum"));
        assertEquals("5000", text("tvSize"));
        host.call("type etNum 0");
        // 0 is raised to 1, that is 10 coins, and the button stays enabled.
        assertEquals("1", text("etNum"));
        assertEquals("10", text("tvSize"));
        assertTrue(host.view("butConet").isEnabled());
        host.call("type etNum ");
        // An empty field gives 0 coins and disables the button.
        assertEquals("0", text("tvSize"));
        assertFalse(host.view("butConet").isEnabled());

        host.call("tap ivAsk");
        assertEquals(RichTextActivity.class, host.top().getClass());
        assertTrue(texts().contains("H币使用说明"));
        host.call("back");
        // The first back leaves the help page, the second closes the wallet.
        host.call("back");
        assertTrue(UnityPlayer.messages.isEmpty()); // 余额没变，不通知 Unity
    }

    @Test
    public void rechargeIsUnpaidUntilTheOrderIsPaid() throws Exception {
        host.call("startWallet");
        host.call("tap 300星币");
        assertEquals(WalletPayActivity.class, host.top().getClass());
        assertTrue(texts().containsAll(List.of("商品数量：300 个", "¥30.00")));
        host.call("tap butConet");
        // The first pay method fails with this toast, yet the order already exists at the gateway.
        assertEquals("未安装微信 错误码1", Start.Host.lastToast());
        String packageOrder = host.gateway.lastOrder();
        host.call("back");
        // The failed order credited nothing.
        assertEquals("0", text("tvPay"));

        host.call("type etNum 5");
        host.call("tap butConet");
        assertTrue(texts().containsAll(List.of("商品数量：50 个", "¥5.00")));
        // llZFB switches the pay method; paying with it reports a cancelled payment.
        host.call("tap llZFB");
        host.call("tap butConet");
        assertEquals("取消支付", Start.Host.lastToast()); // 支付宝没有付款
        assertEquals(WalletPayActivity.class, host.top().getClass());
        String customOrder = host.gateway.lastOrder();
        // Each pay attempt makes its own order.
        assertFalse(customOrder.equals(packageOrder));

        assertTrue(PaidOrders.markPaid(host.gateway, customOrder)); // 只有测试能把订单记为已付
        host.call("back");
        // Back on the wallet the balance is re-read: 50 coins from the 5-yuan order.
        assertEquals("50", text("tvPay"));
        assertTrue(UnityPlayer.messages.isEmpty());
        host.call("tap tvWalletInfo"); // a later look at the balance, unchanged since
        host.call("back");
        host.call("back");
        // Only when the wallet itself closes after its balance changed does Unity get its one
        // PaySuccess message.
        assertEquals(List.of("NativeComponent.PaySuccess()"), UnityPlayer.messages);
    }

    @Test
    public void historyListsTheMonthsRecordsByTabAndPages() throws Exception {
        host.call("startWallet");
        host.call("tap 60星币");
        host.call("tap butConet");
        // Paying the 60-coin package gives the recharge tab one record.
        PaidOrders.markPaid(host.gateway, host.gateway.lastOrder());
        host.call("back");
        host.call("tap tvWalletInfo");
        assertEquals(WalletDetailedActivity.class, host.top().getClass());
        View spend = page(0);
        assertEquals(View.VISIBLE, spend.findViewById(R.id.rvEmpty).getVisibility()); // 本月没有消费
        assertEquals(0, ((RecyclerView) spend.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        host.call("back");
        // Forty-five spends totalling 45 coins, more than a page of 40 records.
        for (int i = 0; i < 45; i++) assertTrue(host.gateway.spend(PHONE, 1, 5));

        host.call("tap tvWalletInfo");
        spend = page(0);
        View recharge = page(1);
        assertEquals("共消费: 45星币", ((TextView) spend.findViewById(R.id.tvInfo)).getText().toString());
        RecyclerView list = spend.findViewById(R.id.recyclerView);
        // Only the first page of 40 is loaded until the list is scrolled to its end.
        assertEquals(40, list.getAdapter().getItemCount());
        assertTrue(Start.Host.texts(list).containsAll(List.of("购买商品", "1星币")));
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() < 45; i++) host.call("scroll recyclerView"); // 滑到底，加载下一页
        assertEquals(45, list.getAdapter().getItemCount());

        host.call("tap rlTab2");
        // Tapping the second tab moves the pager to the recharge page.
        assertEquals(1, ((ViewPager) host.view("viewPager")).getCurrentItem());
        // The recharge shows its yuan amount and the 60 coins it credited.
        assertTrue(Start.Host.texts(recharge).containsAll(List.of("共充值: 6.00元", "充值金额：¥6.00", "+60星币")));
        assertTrue(Start.Host.texts(recharge).stream().anyMatch(t -> t.matches(thisMonth() + "-\\d{2} \\d{2}:\\d{2}:\\d{2}"))); // 记录时间

        recharge.findViewById(R.id.llTime).performClick(); // 月份选择：只有本月，确定后重读
        host.settle(300);
        LocalDate now = LocalDate.now();
        // The month picker's two wheels list the current year and the month as two digits.
        assertTrue(Start.Host.texts(host.view("rView1")).contains("" + now.getYear()));
        assertTrue(Start.Host.texts(host.view("rView2")).contains(String.format("%02d", now.getMonthValue())));
        host.call("tap butConfirm");
        // Confirming reloads the same month, so the record is still there.
        assertTrue(Start.Host.texts(recharge).contains("充值金额：¥6.00"));
    }
}
