package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service: its Alipay app can't be had here).
 * It pays nothing: every order comes back unpaid, as cancelled (resultStatus 6001, memo 用户取消).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Alipay's answer to an order string: resultStatus, memo, result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("memo", "用户取消");
        answer.put("result", "");
        return answer;
    }
}
