/*
 * Handles the start-parameter response for StartParamLoader. Both failure paths notify the
 * loader's listener and then call scheduleRetry, while success caches and applies the parameter
 * list. The listener is read from the loader at call time, so setCallback can change it between
 * requests.
 */
package cn.telvebex.gamehall.util;

import android.util.Log;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.entity.HostAddressRspBeen;

import com.google.gson.Gson;

import java.util.List;

class StartParamCallback
        implements ApiCallback {
    final StartParamLoader owner;

    StartParamCallback(StartParamLoader loader) {
        super();
        owner = loader;
    }

    @Override
    public void connectFail(String message) {
        LogUtil.debug("getAppStartParam", (new StringBuilder("获取启动参数接口失败")).append(message).toString());
        Log.d("StartParam", (new StringBuilder("connectFail:")).append(message).toString());
        if (owner.callback != null) {
            owner.callback.fail();
        }
        // A retry is posted only while AppConfig2.requiredStartParam is still empty.
        owner.scheduleRetry();
    }

    @Override
    public void fail(String message, String code) {
        LogUtil.debug("getAppStartParam", (new StringBuilder("获取启动参数接口失败")).append(message).toString());
        Log.d("StartParam", (new StringBuilder("fail:")).append(code).append("|").append(message).toString());
        if (owner.callback != null) {
            owner.callback.fail();
        }
        owner.scheduleRetry();
    }

    @Override
    public void success(Object obj) {
        LogUtil.debug("getAppStartParam", "获取启动参数接口成功");
        if (obj instanceof HostAddressRspBeen) {
            HostAddressRspBeen hostAddressRspBeen = (HostAddressRspBeen) obj;
            List list = (List) hostAddressRspBeen.resultData;
            if (list != null && !list.isEmpty()) {
                Gson gson = new Gson();
                // The list is stored as JSON under "appStartParam" before it is applied, and
                // loadStartParams applies that cache on its next run. A missing or empty list
                // leaves the old cache in place.
                SharedPrefs.put("appStartParam", gson.toJson(list));
                owner.applyStartParams(list);
            }
        }
        // The listener hears success even when the payload was not a HostAddressRspBeen or held no
        // list, and no retry follows a success.
        if (owner.callback != null) {
            owner.callback.success();
        }
        Log.d("StartParam", "succcess");
    }
}
