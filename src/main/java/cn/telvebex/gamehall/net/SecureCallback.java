/*
 * An OkHttp callback for encrypted requests. It logs the request and response after decrypting
 * them with AESSecretUtil, but hands the still-encrypted body text to CloudApiClient.parseResponse
 * with true as the last argument. A cancelled call is only logged, while any other I/O failure
 * reaches the ApiCallback's connectFail.
 */
package cn.telvebex.gamehall.net;

import cn.telvebex.gamehall.util.AESSecretUtil;
import cn.telvebex.gamehall.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SecureCallback implements Callback {
    final CloudApiClient client;
    final ApiCallback callback;
    final String requestUrl;
    final String requestParams;
    final Class responseClass;

    SecureCallback(CloudApiClient client, ApiCallback callback, String requestUrl, String requestParams, Class responseClass) {
        this.client = client;
        this.callback = callback;
        this.requestUrl = requestUrl;
        this.requestParams = requestParams;
        this.responseClass = responseClass;
    }

    /**
     * 失败的回调
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // A cancelled call never reaches connectFail, so the caller hears nothing about it.
        if (call.isCanceled()){
            LogUtil.debug("bugs", "cancel");
        }else{
            LogUtil.error(e.getMessage());
            this.callback.connectFail(e.getMessage());
        }
    }

    /**
     * 成功的回调
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        if (this.callback != null) {
            if (body == null) {
                // 请求失败
                this.callback.fail("response is empty", "");
                // requestParams is decrypted only for this log line; the stored field is left as
                // it was.
                LogUtil.info(this.requestUrl + "\nrequest-param:" + AESSecretUtil.decryption(this.requestParams) + "\nresponse-param:response is empty");
            } else {
                // The body is read once. The decrypted copy is only logged, and parsing gets the
                // original encrypted text.
                String encryptedBody = body.string();
                //打印接口请求结果
                LogUtil.info(this.requestUrl + "\nrequest-param:" +
                        AESSecretUtil.decryption(this.requestParams) + "\nresponse-param:"
                        + AESSecretUtil.decryption(encryptedBody));

                // 请求成功，进行解析
                this.client.parseResponse(encryptedBody, this.responseClass, this.callback, true);
            }
        }
    }
}
