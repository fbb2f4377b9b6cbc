/*
 * Handles one payment-status response for PayManager and stores the returned status in the
 * manager, so queryPayStatus can decide from it once the request cap is reached. Status "1"
 * reports success, "2" reports failure, and "0" schedules another query. Request failures show a
 * toast and report a fixed query-failure message.
 */
package cn.telvebex.gamehall.login.pay;

import android.os.Handler;
import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.pay.PayPropResult;
import cn.telvebex.gamehall.util.ToastUtils2;

class PayStatusCallback implements ApiCallback {
    final PayManager manager;
    final String orderId;

    PayStatusCallback(PayManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public void connectFail(String errorDesc) {
        ToastUtils2.show(errorDesc);

        if (manager.listener != null) {
            manager.listener.fail("", "查询订单失败");
        }
    }

    @Override
    public void fail(String errorDesc, String code) {
        ToastUtils2.show(errorDesc);

        if (manager.listener != null) {
            manager.listener.fail("", "查询订单失败");
        }
    }

    @Override
    public void success(Object obj) {
        PayPropResult bean = (PayPropResult) obj;
        // An empty response neither retries nor notifies the listener, so polling ends here.
        if (bean == null || bean.resultData == null) {
            return;
        }

        String payStatus = bean.resultData.payStatus;
        manager.payStatus = payStatus;

        if (TextUtils.equals("0", payStatus)) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the poller queries again after 2000 ms.
            new Handler().postDelayed(new PayStatusPoller(this), 2000);

        } else if (TextUtils.equals("1", payStatus)) {
            if (manager.listener != null) {
                manager.listener.success();
            }

        } else if (TextUtils.equals("2", payStatus)) {
            if (manager.listener != null) {
                manager.listener.fail("", "支付失败");
            }
        }
    }
}
