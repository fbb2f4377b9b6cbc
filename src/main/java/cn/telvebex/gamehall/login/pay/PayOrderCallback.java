/*
 * Handles the response to the order request from PayManager.startPay. On success it opens
 * WebPayActivity with the returned gateway URL, the order id and the pay type. Any failure or
 * empty result reports a fixed order-request failure message, with an empty error code, to the
 * manager's listener.
 */
package cn.telvebex.gamehall.login.pay;

import android.app.Activity;
import android.content.Intent;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.pay.PayUrlBean;
import cn.telvebex.gamehall.ui.activity.web.WebPayActivity;

class PayOrderCallback implements ApiCallback {
    final PayManager manager;
    final Activity activity;
    final String orderId;
    final String payType;

    PayOrderCallback(PayManager manager, Activity activity, String orderId, String payType) {
        this.manager = manager;
        this.activity = activity;
        this.orderId = orderId;
        this.payType = payType;
    }

    @Override
    public void connectFail(String errorDesc) {
        if (manager.listener != null) {
            manager.listener.fail("", "请求订单失败");
        }
    }

    @Override
    public void fail(String code, String errorDesc) {
        if (manager.listener != null) {
            manager.listener.fail("", "请求订单失败");
        }
    }

    @Override
    public void success(Object obj) {
        PayUrlBean bean = (PayUrlBean) obj;
        // A null bean or resultData counts as failure, since there is no URL to open.
        if (bean == null || bean.resultData == null) {
            if (manager.listener != null) {
                manager.listener.fail("", "请求订单失败");
            }
            return;
        }

        // Launched from the activity passed to startPay; the manager's listener is not notified on
        // this path.
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra("url", bean.resultData.gwURL);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payType", payType);
        activity.startActivity(intent);
    }
}
