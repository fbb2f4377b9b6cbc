/*
 * Starts a WeChat or Alipay app payment and reports one outcome to a JPayListener. The Alipay path
 * blocks on a worker thread and answers through the listener captured in its lambda. The WeChat
 * path only launches WeChat and keeps the listener in a field. WXPayEntryActivity later delivers
 * the result to onWxPayResp, which answers once and clears the field. Calling toPay again before
 * that result arrives replaces the stored listener.
 */
package com.drabetor.lib_hoo.share.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * App 支付：微信支付拉起微信，结果由 WXPayEntryActivity 交回 onWxPayResp；
 * 支付宝支付在子线程交给支付宝 SDK（PayTask.payV2），结果回主线程。
 */
public class HooPay {
    /**
     * Local error codes; Alipay failures report the numeric resultStatus instead, and WeChat
     * failures report errCode.
     */
    public static final int ERROR_PAY_UNAVAILABLE = 1; // 支付应用不可用
    public static final int ERROR_PAY_PARAM = 2;       // 支付参数错误

    public enum PayMode {WXPAY, ALIPAY}

    public interface JPayListener {
        void onPaySuccess();

        void onPayError(int code, String msg);

        void onPayCancel();
    }

    private static final HooPay instance = new HooPay();
    /**
     * Held only between a WeChat toPay and its onWxPayResp, because the result comes back through
     * another activity.
     */
    private JPayListener listener;

    public static HooPay getInstance() {
        return instance;
    }

    public void toPay(Activity activity, PayMode mode, String payInfo, JPayListener listener) {
        this.listener = listener;
        if (mode == PayMode.ALIPAY) {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true
            // argument asks the SDK to show its loading screen.
            new Thread(() -> {
                Map<String, String> result = new PayTask(activity).payV2(payInfo, true);
                // Hops back to the UI thread so listener callbacks run there.
                activity.runOnUiThread(() -> onAliPayResult(result, listener));
            }).start();
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(payInfo);
        } catch (Exception e) {
            // A parse exception and a null parse result both end in the same ERROR_PAY_PARAM
            // report.
            json = null;
        }
        if (json == null) {
            listener.onPayError(ERROR_PAY_PARAM, "支付参数错误");
            return;
        }
        // 微信 App 支付参数，按微信统一下单返回的字段名
        PayReq req = new PayReq();
        // Keys absent from payInfo leave the matching PayReq field null; nothing here checks them
        // before sending.
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        // The API is created with the appid taken from payInfo, so the order data decides which
        // app registration is used.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
        if (!api.isWXAppInstalled()) {
            listener.onPayError(ERROR_PAY_UNAVAILABLE, "未安装微信");
            return;
        }
        // registerApp comes before sendReq so WeChat knows the caller's appid.
        api.registerApp(req.appId);
        // A true result means only that WeChat accepted the request; the payment outcome arrives
        // later through onWxPayResp.
        if (!api.sendReq(req)) {
            listener.onPayError(ERROR_PAY_PARAM, "支付参数错误");
        }
    }

    /**
     * 支付宝支付结果：9000 成功，6001 用户取消，其余为失败
     */
    private void onAliPayResult(Map<String, String> result, JPayListener listener) {
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            listener.onPaySuccess();
        } else if ("6001".equals(status)) {
            listener.onPayCancel();
        } else {
            String memo = result.get("memo");
            // A numeric status such as "4000" becomes code 4000; a missing or non-numeric status
            // becomes ERROR_PAY_PARAM, and an empty or missing memo becomes "支付失败".
            listener.onPayError(status != null && status.matches("\\d+") ? Integer.parseInt(status) : ERROR_PAY_PARAM,
                    memo == null || memo.isEmpty() ? "支付失败" : memo);
        }
    }

    /**
     * 微信支付结果（WXPayEntryActivity 收到后交给这里）
     */
    public void onWxPayResp(BaseResp resp) {
        // A response with no pending listener is dropped, so a second response for the same
        // payment does nothing.
        if (listener == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onPaySuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onPayCancel();
        } else {
            listener.onPayError(resp.errCode, resp.errStr == null ? "支付失败" : resp.errStr);
        }
        // Cleared so each WeChat payment is reported once.
        listener = null;
    }
}
