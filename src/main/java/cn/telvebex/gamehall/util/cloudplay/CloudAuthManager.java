/*
 * Sends the cloud-play account requests through the shared CloudApiClient: saving and querying the
 * auth flag, querying a game already running for the account, and stopping that game. Each
 * response is parsed into the bean class given with the request and handed to a wrapper callback.
 * saveAuthFlag is the exception and passes the caller's callback straight through. The two query
 * methods send an empty map as the body.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.CloudLoginBeen;
import cn.telvebex.gamehall.model.bean.otherplaying.OtherDevicePlayingGameRspBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.util.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class CloudAuthManager {

    public void saveAuthFlag(int authFlag, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("authFlag", authFlag);
        CloudApiClient.getInstance().postJson("member/cloudLogin/v1.0.4.3/saveAuth", map, BaseRspBean.class, callback);
    }

    public void queryPlayingGame(ApiCallback callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        CloudApiClient.getInstance().postJson("game/lightPlayGame/v1.0.5.1/getPlayingGame", hashMap, OtherDevicePlayingGameRspBean.class,
            new ForwardingCallback(this, callback));
    }

    public void stopGame(String gameType, String gameId, String bid, String cid, ApiCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("reason", "900000");
        map.put("gameType", gameType);
        map.put("gameId", gameId);
        map.put("bid", bid);
        map.put("cid", cid);
        // The reason field is fixed; the other four fields are sent exactly as the caller passes
        // them.
        CloudApiClient.getInstance().postJson("game/lightPlayGame/v1.0.5.3/stopGame", map, BaseRspBean.class, new StopForwardingCallback(this, callback));
    }

    public void queryAuthFlag(ApiCallback callback) {
        // With no logged-in user no request is sent: the flag is cleared and the callback gets
        // fail with two empty strings, so the caller sees a failure rather than a silent return.
        if (!LoginManager.getInstance().isLoggedIn()) {
            AppConfig.getInstance().cloudAuthFlag = false;
            if (callback != null) callback.fail("", "");
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        CloudApiClient.getInstance().postJson("member/cloudLogin/v1.0.4.3/queryAuthFlag", hashMap, CloudLoginBeen.class,
            new AuthFlagCallback(this, callback));
    }
}
