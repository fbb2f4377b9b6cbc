/*
 * Sends JSON POST requests to UrlConfig.baseUrl() through one shared OkHttpClient and reports each
 * outcome through ICallBack. formPost and formPostSMS build the same device, version,
 * request-time, channel and optional Authorization headers, tag the request with the calling
 * Activity and enqueue it. Every received body then goes to requestSuccess, which parses the
 * envelope and switches to the Activity's UI thread. cancelTag uses the Activity tag to stop
 * pending calls, and their cancelled state suppresses the failure callback.
 */
package com.drabetor.lib_hoo.core.onhttp;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.drabetor.lib_hoo.Hoo;
import com.drabetor.lib_hoo.core.Logger;
import com.drabetor.lib_hoo.core.onhttp.data.SmsBean;
import com.drabetor.lib_hoo.core.onhttp.data.response.BaseData;
import com.drabetor.lib_hoo.ui.login.LoginActivity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequestUtil {
    private static final int timeout = 10;
    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/66.0.3359.139 Safari/537.36";
    /**
     * Only the private constructor sets this, and it runs once when the static instance below is
     * created. The field has no initializer of its own, so that value is kept.
     */
    private static OkHttpClient client;
    private static final OkHttpRequestUtil okHttpRequestUtil = new OkHttpRequestUtil();

    public static OkHttpRequestUtil getInstance() {
        return okHttpRequestUtil;
    }

    private OkHttpRequestUtil() {
        // This interceptor adds User-Agent, Connection and Accept to every request, on top of the
        // per-call headers. Connect, write and read each time out after 10 seconds.
        client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder()
                            .addHeader("User-Agent", USER_AGENT)
                            .addHeader("Connection", "keep-alive")
                            .addHeader("Accept", "*/*");
                    Request newRequest = builder.build();
                    return chain.proceed(newRequest);
                })
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }


    /**
     * Stops queued and running calls alike when their request tag equals the given Activity.
     * Matching uses equals, so pass the same instance that was given to formPost or formPostSMS.
     * The failure handlers of those calls then see isCanceled() and deliver nothing to ICallBack.
     */
    public void cancelTag(Activity tag) {
        Dispatcher dispatcher = client.dispatcher();
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                if (tag.equals(call.request().tag()))
                    call.cancel();
            }

            for (Call call : dispatcher.runningCalls()) {
                if (tag.equals(call.request().tag()))
                    call.cancel();
            }
        }
    }

    /**
     * When offline, this reports onFailure("404", ...) at once on the calling thread and builds no
     * request. A transport error gives "400" on the UI thread unless the call was cancelled. Any
     * body that arrives goes to requestSuccess whatever its HTTP status.
     */
    public void formPost(final Activity activity, String urlSuffix, String json, final ICallBack iCallBack) {
        Logger.d("url---" + UrlConfig.baseUrl() +urlSuffix);
        Logger.d("formPost---" + JSON.toJSON(json).toString());
        if (!NetworkUtils.isConnected()){
            iCallBack.onFailure("404","网络不可用");
            return;
        }
        // The json string is sent unchanged as an application/json body, not form-encoded.
        RequestBody formBody = FormBody.create(MediaType.parse("application/json"), json);
        String token = Hoo.INSTANCE.getToken();
        // Only whether a token exists is logged, never the token itself.
        Logger.d("hootoken---" + (TextUtils.isEmpty(token) ? "" : "***"));
        Headers.Builder builder = new Headers.Builder();
        builder.add("hoo-device", "Android");
        builder.add("version-code", "" + AppUtils.getAppVersionCode());
        builder.add("version-name", "" + AppUtils.getAppVersionName());
        // The request id and request time are the current epoch milliseconds as decimal text.
        builder.add("x-ca-reqid", "" + System.currentTimeMillis());
        builder.add("x-ca-reqtime", "" + System.currentTimeMillis());
        // Read from the default SPUtils store under the key "channel", falling back to 11 when
        // nothing was saved.
        builder.add("hoo-channel", "" + SPUtils.getInstance().getInt("channel", 11));
        // Without a token no Authorization header is sent at all.
        if (!TextUtils.isEmpty(token)) {
            builder.add("Authorization", token);
        }
        Headers headers = builder.build();
        Request request = new Request.Builder()
                .url(UrlConfig.baseUrl() + urlSuffix)
                .headers(headers)
                .post(formBody)
                .tag(activity)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d("onFailure---   " + e.getMessage());
                if (!call.isCanceled()) {
                    if (iCallBack != null) {
                        // Only an exception message exactly equal to "timeout" is replaced by the
                        // fixed timeout text. Other messages pass through as they are, always with
                        // code "400".
                        activity.runOnUiThread(() -> iCallBack.onFailure("400", "timeout".equals(e.getMessage()) ? "网络连接超时" : e.getMessage()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                requestSuccess(activity, responseStr, iCallBack);
            }
        });
    }

    /**
     * Requests a verification code at a fixed path, with a body that carries a digest of its
     * fields. It differs from formPost in two ways: a cancelled call is logged, and transport
     * error messages pass through unmapped.
     */
    public void formPostSMS(final Activity activity, String phone, String phoneArea, String type, final ICallBack iCallBack) {
        if (!NetworkUtils.isConnected()){
            iCallBack.onFailure("404","网络不可用");
            return;
        }
        // One timestamp feeds the signature and both request-time headers, so the signed values
        // equal the values the headers carry.
        String timestamp = "" + System.currentTimeMillis();
        String salt = "YOUR_SMS_SIGN_SALT";
        // Names and values are joined in a fixed order, then the salt is added, and the whole text
        // is lowercased before hashing. For example, phone "138", phoneArea "86", type "1" and
        // timestamp "5000" give "phone138phonearea86type1x-ca-reqid5000x-ca-reqtime5000" followed
        // by the salt.
        String sing = EncryptUtils.encryptMD5ToString(("phone" + phone +
                "phonearea" + phoneArea +
                "type" + type +
                "x-ca-reqid" + timestamp +
                "x-ca-reqtime" + timestamp +
                salt).toLowerCase());
        // The hex digest is lowercased too, so the signature is sent in lowercase whatever case
        // the hashing helper returns.
        sing = sing.toLowerCase();
        String json = JSON.toJSON(new SmsBean(phone, phoneArea, type, sing)).toString();
        RequestBody formBody = FormBody.create(MediaType.parse("application/json"), json);
        String token = Hoo.INSTANCE.getToken();
        Headers.Builder builder = new Headers.Builder();
        builder.add("hoo-device", "Android");
        builder.add("version-code", "" + AppUtils.getAppVersionCode());
        builder.add("version-name", "" + AppUtils.getAppVersionName());
        builder.add("x-ca-reqid", timestamp);
        builder.add("x-ca-reqtime", timestamp);
        builder.add("hoo-channel", "" + SPUtils.getInstance().getInt("channel", 11));
        if (!TextUtils.isEmpty(token)) {
            builder.add("Authorization", token);
        }
        Headers headers = builder.build();
        Logger.d("-formPost----" + json);
        Request request = new Request.Builder()
                .url(UrlConfig.baseUrl() + "/member/sms/sendVerificationCode")
                .headers(headers)
                .post(formBody)
                .tag(activity)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d("onFailure" + e.getMessage());
                // A cancelled call is only logged, and ICallBack is not invoked.
                if (call.isCanceled()) {
                    Logger.e("用户取消了这次请求");
                } else {
                    if (iCallBack != null) {
                        activity.runOnUiThread(() -> iCallBack.onFailure("400", e.getMessage()));
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                requestSuccess(activity, responseStr, iCallBack);
            }
        });
    }


    /**
     * If the JSON does not parse or carries no code, this reports "400". If the parse yields null, no callback runs.
     * Code "200" passes the raw string to onResponse; any other code goes to onFailure.
     */
    private void requestSuccess(Activity activity, String result, final ICallBack iCallBack) {
        Logger.d("onResponse---" + result);
        BaseData resultO;
        try {
            resultO = JSON.parseObject(result, BaseData.class);
        } catch (Exception e) {
            if (iCallBack != null) {
                activity.runOnUiThread(() -> iCallBack.onFailure("400", "Json数据异常"));
            }
            return;
        }
        if (iCallBack != null && resultO != null) {
            // Every outcome below runs on the Activity's UI thread.
            activity.runOnUiThread(() -> {
                if ("200".equals(resultO.code)) {
                    iCallBack.onResponse(result);
                } else if (resultO.code == null) {
                    // A body without a code is reported like one that does not parse.
                    iCallBack.onFailure("400", "Json数据异常");
                } else {
                    iCallBack.onFailure(resultO.code, resultO.message);
                    // The redirect is skipped when the request came from LoginActivity itself,
                    // which is detected through the Activity's toString; by default that string
                    // starts with the class name. The failure callback above has already run
                    // either way.
                    if (!activity.toString().contains("com.drabetor.lib_hoo.ui.login.LoginActivity")) {
                        // "340" opens the login screen with an empty string and "348" opens it
                        // with the server message. It opens from ActivityUtils' top Activity,
                        // which need not be the sender, and other codes cause no redirect.
                        if ("340".equals(resultO.code)) {
                            LoginActivity.start(ActivityUtils.getTopActivity(), "");
                        } else if ("348".equals(resultO.code)) {
                            LoginActivity.start(ActivityUtils.getTopActivity(), resultO.message);
                        }
                    }
                }
            });
        }
    }

    /**
     * onResponse receives the raw body only when code is "200". onFailure receives "404" when
     * offline, "400" for transport or parse errors, or otherwise the server's own code and
     * message.
     */
    public interface ICallBack {
        void onFailure(String code, String msg);

        void onResponse(String jsonStr);
    }
}
