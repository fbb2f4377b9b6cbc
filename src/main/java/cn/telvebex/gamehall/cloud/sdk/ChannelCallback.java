/*
 * Saves the SDK channel from the channel lookup reply into the static SdkConfig.appChannel. The
 * old value stays whenever the body, its data or the channel string is missing or empty, and
 * failures are ignored.
 */
package cn.telvebex.gamehall.cloud.sdk;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.ChannelBean;
import cn.telvebex.gamehall.sdk.SdkConfig;

class ChannelCallback implements ApiCallback {
    final SdkInfoQuery sdkInfoQuery;

    ChannelCallback(SdkInfoQuery sdkinfoquery) {
        sdkInfoQuery = sdkinfoquery;
    }

    public void connectFail(String s) {
    }

    public void fail(String s, String s1) {
    }

    public void success(Object obj) {
        ChannelBean channelbean = (ChannelBean) obj;
        if (channelbean == null) return;
        if (channelbean.resultData == null) return;
        // An empty channel is skipped, so a blank value from the server cannot overwrite a channel
        // set earlier.
        if (TextUtils.isEmpty(((ChannelBean.Data) channelbean.resultData).sdkChannel)) return;
        SdkConfig.appChannel = ((ChannelBean.Data) channelbean.resultData).sdkChannel;
    }
}
