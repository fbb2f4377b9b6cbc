/*
 * OkHttp callback for the encrypted game API requests sent by enqueueAbsolute. It reads the reply
 * body, logs request and reply in decrypted form, and passes the still-encrypted body to
 * CloudApiClient.parseResponse with decryption on. Transport failures reach connectFail unless the
 * call was cancelled, in which case they are only logged.
 */
package cn.telvebex.gamehall.net;

import cn.telvebex.gamehall.util.AESSecretUtil;
import cn.telvebex.gamehall.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Decrypts and parses the response of an encrypted JSON request. */
class JsonResponseCallback implements Callback {
    final CloudApiClient client;
    final ApiCallback callback;
    final String url;
    final String requestBody;
    final Class responseClass;
    JsonResponseCallback(CloudApiClient client, ApiCallback callback, String url, String requestBody, Class responseClass) {
        this.client = client; this.callback = callback; this.url = url; this.requestBody = requestBody; this.responseClass = responseClass;
    }

            @Override
    public void onFailure(Call call, IOException e) {
        if (call.isCanceled()) {
            LogUtil.e("bugs","cancel");
        }else {
            LogUtil.e(e.getMessage());
            callback.connectFail(e.getMessage());
        }
    }

            @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        if (callback != null) {
            if (body == null) {
                callback.fail("response is empty", "");
                LogUtil.d(url + "\n" + "request-param:" + AESSecretUtil.decryption(requestBody) + "\nresponse-param:response is empty");
            } else {
                // The body can be read only once, so the raw string is kept and decrypted twice:
                // once for the log line and again inside parseResponse. The HTTP status is not
                // checked, so any reply with a body is parsed.
                String responseBody = body.string();
                LogUtil.d(url + "\n" + "request-param:" + AESSecretUtil.decryption(requestBody) + "\nresponse-param:" + AESSecretUtil.decryption(responseBody));
                client.parseResponse(responseBody, responseClass, callback, true);
            }
        }
    }
}
