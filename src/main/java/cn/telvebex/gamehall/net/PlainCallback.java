/*
 * An OkHttp callback for plain requests. It logs the URL, the request parameters and the response
 * text, then passes the raw body to CloudApiClient.parseResponse with false as the last argument;
 * SecureCallback passes true there. An empty body or an I/O failure is reported straight to the
 * ApiCallback instead.
 */
package cn.telvebex.gamehall.net;

import cn.telvebex.gamehall.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PlainCallback implements Callback {
    final CloudApiClient client;
    final ApiCallback callback;
    final String requestParams;
    final String requestUrl;
    final Class responseClass;

    PlainCallback(CloudApiClient client, ApiCallback apicallback, String requestParams, String requestUrl, Class responseClass) {
        this.client = client;
        callback = apicallback;
        this.requestParams = requestParams;
        this.requestUrl = requestUrl;
        this.responseClass = responseClass;
    }

    public void onFailure(Call call, IOException e) {
        LogUtil.error(e.getMessage());
        // The exception message is passed on as the reason and may be null.
        callback.connectFail(e.getMessage());
    }

    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // With a null callback the body is neither read nor parsed.
        if (callback != null)
            if (body == null) {
                callback.fail("response is empty", "");
                LogUtil.info((new StringBuilder()).append("request-param:").append(requestParams).append("\nresponse-param:").append("response is empty").toString());
            } else {
                // string() consumes the body, so it is read once here and the same text is both
                // logged and parsed.
                String s = body.string();
                LogUtil.info((new StringBuilder()).append(requestUrl).append("\nrequest-param:").append(requestParams).append("\nresponse-param:").append(s).toString());
                client.parseResponse(s, responseClass, callback, false);
            }
    }
}
