/*
 * Stand-in for the Haima cloud-gaming SDK (com.haima.hmcp), a remote game renderer that can't be
 * had here. Only the members this app calls; it renders nothing.
 */
package com.haima.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.haima.hmcp.listeners.OnSaveGameCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class HmcpManager {

    public static final String BUNDLE_HMCP_SAAS_AUTH_URL = "saasAuthUrl";
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";

    private static final HmcpManager instance = new HmcpManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ResolutionInfo> resolutions = new ArrayList<>();
    /** set by HmcpVideoView.play */
    public String cloudId = "";

    public static HmcpManager getInstance() {
        return instance;
    }

    public void setServiceUrl(Bundle bundle) {
    }

    /** 初始化总是成功（在主线程回调） */
    public void init(Bundle bundle, Context context, final OnInitCallBackListener callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    /** 当前云端实例 id；play 之前为空 */
    public String getCloudId() {
        return cloudId;
    }

    /** 没有远端串流，故没有清晰度档位 */
    public List<ResolutionInfo> getResolutionDatas() {
        return resolutions;
    }

    /** 没有云端存档 */
    public void getGameArchiveStatus(String packageName, UserInfo userInfo, final OnSaveGameCallBackListener callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success(false);
                }
            }
        });
    }
}
