/*
 * Starts a paid purchase and then polls its status. startPay posts the order, and PayOrderCallback
 * opens the returned payment page. queryPayStatus posts a status query whose PayStatusCallback
 * records the result in payStatus and, while it is "0", schedules another query after 2000 ms
 * through PayStatusPoller. queryCount caps these requests per startPay, and the listener set
 * through setPayListener receives the final outcome.
 */
package cn.telvebex.gamehall.login.pay;

import android.app.Activity;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.pay.PayPropResult;
import cn.telvebex.gamehall.model.bean.pay.PayUrlBean;

import java.util.HashMap;
import java.util.Map;

public class PayManager {
    PayListener listener;
    int queryCount;
    String payStatus;

    public void startPay(Activity activity, String productId, String phoneNumber, String orderId, int amount, String propName, String payType) {
        // Resets the cap so a new order gets its full three status requests.
        queryCount = 0;

        // Sent below as pageUrl, carrying the order id as a query parameter.
        String payPage = ApiPaths.payPageUrl + "?orderId=" + orderId;

        Map<String, Object> params = new HashMap<>();
        params.put("contentCode", productId);
        params.put("gameAccount", phoneNumber);
        params.put("orderId", orderId);
        params.put("orderAmount", amount);
        params.put("propName", propName);
        params.put("payType", payType);
        params.put("type", 2);
        params.put("pageUrl", payPage);

        String path = "member/thirdpay/v1.0.4.3/propertySubscribeWebWithPrice";

        CloudApiClient.getInstance().postJson(path, params, PayUrlBean.class, new PayOrderCallback(this, activity, orderId, payType));
    }


    public void setPayListener(PayListener payListener) {
        this.listener = payListener;
    }

    public void queryPayStatus(String orderId) {
        // After three requests the last recorded status decides: "0" and "2" report failure, "1"
        // reports success, and any other value reports nothing. Example: statuses 0, 0, 0 send
        // three queries, and the fourth call reports failure.
        if (queryCount >= 3) {
            if (TextUtils.equals("0", payStatus)) {
                if (listener != null) {
                    listener.fail("", "支付失败");
                }
            } else if (TextUtils.equals("1", payStatus)) {
                if (listener != null) {
                    listener.success();
                }
            } else if (TextUtils.equals("2", payStatus)) {
                if (listener != null) {
                    listener.fail("", "支付失败");
                }
            }
            return;
        }

        queryCount++;

        String path = "member/thirdpay/v1.0.1.3/queryPropSubStatus";

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        CloudApiClient.getInstance().postJson(path, params, PayPropResult.class, new PayStatusCallback(this, orderId));
    }

    public interface PayListener {
        void success();

        void fail(String errorCode, String errorDesc);
    }

}
