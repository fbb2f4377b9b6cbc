/*
 * OkHttp callback for cloud game status posts: transport errors go to connectFail, and a reply
 * body is read and handed, undecrypted, to CloudApiClient.parseStatusResponse, which parses it as
 * CloudGameStatusResponse.
 */
package cn.telvebex.gamehall.net;

import cn.telvebex.gamehall.model.bean.rsp.CloudGameStatusResponse;
import cn.telvebex.gamehall.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Handles the response of a cloud game status request. */
class CloudStatusCallback implements Callback {
    final CloudApiClient client;
    final String url;
    final CloudCallback callback;
    final String requestBody;
    CloudStatusCallback(CloudApiClient client, String url, CloudCallback callback, String requestBody) {
        this.client = client; this.url = url; this.callback = callback; this.requestBody = requestBody;
    }

            @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.e(url + ":" + e.getMessage());
        callback.connectFail(e.getMessage());
    }

            @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The HTTP status code is not checked, so any reply with a body is parsed; body.string()
        // reads and closes the body, so it can be read only once.
        ResponseBody body = response.body();
        if (callback != null) {
            if (body == null) {
                callback.fail("response is empty", "");
                LogUtil.d("request-param:" + requestBody + "\nresponse-param:response is empty");
            } else {
                String responseBody = body.string();
                client.parseStatusResponse(responseBody, CloudGameStatusResponse.class, callback);
            }
        }
    }
}
