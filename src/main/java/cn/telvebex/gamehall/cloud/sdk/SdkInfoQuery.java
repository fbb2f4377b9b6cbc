/*
 * Looks up SDK info for the given key by posting it as sdkKey; ChannelCallback then stores the
 * returned channel in SdkConfig.
 */
package cn.telvebex.gamehall.cloud.sdk;

import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.ChannelBean;

import java.util.HashMap;

public class SdkInfoQuery {
    public void queryChannel(String s) {
        HashMap hashmap = new HashMap();
        hashmap.put("sdkKey", s);
        CloudApiClient.getInstance().postJson("game/sdkHomePage/v1.0.4.4/sdkInfoByKey", hashmap, ChannelBean.class, new ChannelCallback(this));
    }
}
