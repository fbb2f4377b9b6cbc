/*
 * Receives the intent WeChat uses to report a payment and passes the decoded response to HooPay's
 * singleton.
 */
package com.drabetor.hooworld.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.drabetor.lib_hoo.share.pay.HooPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页：微信支付完成后拉起，把结果交给 HooPay
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent decodes the launching intent into onReq or onResp on this object; finish()
        // closes the activity so it shows nothing of its own.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded; every other response type is ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            HooPay.getInstance().onWxPayResp(resp);
        }
    }
}
