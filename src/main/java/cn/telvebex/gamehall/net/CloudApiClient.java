/*
 * Builds POST requests to the cloud game services with OkHttp and turns each reply into a success,
 * fail or connectFail call on a listener. Most public post methods choose the target URL and wrap
 * the caller's listener. A private enqueue method then checks the network, serialises the body
 * with Gson (encrypting it for the game API), adds one of three header sets and enqueues the call.
 * JsonResponseCallback and CloudStatusCallback pass replies back to parseResponse or
 * parseStatusResponse, and every URL first goes through local.
 */
package cn.telvebex.gamehall.net;

import android.os.Build;
import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.CloudGameStatusBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.CloudGameStatusResponse;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.util.AESSecretUtil;
import cn.telvebex.gamehall.util.AppContextHolder;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.HexUtil;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.ValueParser;
import cn.telvebex.gamehall.util.login.LoginManager;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CloudApiClient {

    private static CloudApiClient instance;
    /**
     * Static and shared by all instances; each constructor run replaces both, and
     * enqueueWithTimeout uses its own client instead.
     */
    private static OkHttpClient client;
    private static OkHttpClient.Builder clientBuilder;
    /**
     * Ends in a slash, so postJson and enqueueWithTimeout append a relative path with no leading
     * slash.
     */
    private String baseUrl = "https://betagame.cloudplay.example/";
    /**
     * Kept between calls: enqueueMuji overwrites it from AppConfig2 when that value is non-empty,
     * then stores the local()-rewritten result back here.
     */
    private String mujiBaseUrl;
    private static volatile boolean resetFlag = false;

    public CloudApiClient() {
        clientBuilder = new OkHttpClient.Builder();
        // Ten-second connect, read and write timeouts; OkHttp may retry a request after a
        // connection failure.
        client = clientBuilder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // At most 100 enqueued calls run at once, 20 per host; the rest wait in the dispatcher's
        // queue.
        client.dispatcher().setMaxRequests(100);
        client.dispatcher().setMaxRequestsPerHost(20);
    }
    public static CloudApiClient getInstance() {
        resetFlag = false;
        if (instance==null) {
            instance = new CloudApiClient();
        }
        return instance;
    }

    private String toJson2(Object params) {
        Gson gson = new Gson();
        return gson.toJson(params);
    }

    /** 设置了 gamehall.api 时（本机的 API 替身 stubs/gateway/CloudGameServer）发往本机，路径不变 */
    private static String local(String url) {
        String api = System.getProperty("gamehall.api");
        // The regex strips only the scheme and host (with any port) before the first slash. The
        // archive-status URL thus becomes the property value plus /gameArchive/v1/archiveStatus,
        // and a null url yields the property value alone.
        return api == null ? url : api + (url == null ? "" : url.replaceFirst("^https?://[^/]*", ""));
    }

    /**
     * Headers for the encrypted game API, ending in a signature over requestBody; callers pass the
     * encrypted text that is actually posted, so the signature matches the body sent.
     */
    private Request.Builder addGameHeaders(Request.Builder builder, String requestBody) {
        //add headers 上传公共参数
        builder.addHeader("userType", "0");
        builder.addHeader("identityILd", "");
        builder.addHeader("passId", "");
        builder.addHeader("msisdn", LoginManager.getInstance().phone + "");
        long userId = LoginManager.getInstance().userId;
        // userId goes out only when it is not 0, while cookieMd5 below always carries the same
        // number, "0" included.
        if (userId != 0) {
            builder.addHeader("userId", userId + "");
        }
        builder.addHeader("cookieMd5", userId + "");
        builder.addHeader("userIpv6", NetworkUtil.getUserIpv6());
        builder.addHeader("platform", "1");
        builder.addHeader("terminal", "1");
        builder.addHeader("engineRoom", "1");
        builder.addHeader("imei", HexUtil.sanitizeAlphanumeric(!TextUtils.isEmpty(AppUtils2.emptyValue()) ? AppUtils2.emptyValue() : ""));
        // OkHttp rejects non-ASCII header values, so the model name is URL-encoded; if encoding
        // throws, the model header is sent empty.
        String model = "";
        try {
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.addHeader("model", model);
        builder.addHeader("screen", ScreenUtil.getDisplayWidth() + "*" + ScreenUtil.getDisplayHeight());
        String carrier = NetworkUtil.getCarrier();
        String brand = Build.BRAND;
        // Carrier and brand are encoded the same way, but if encoding throws they keep whatever
        // value they held at that moment.
        try {
            carrier = URLEncoder.encode(carrier, "utf-8");
            brand = URLEncoder.encode(Build.BRAND, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.addHeader("brand", brand);
        builder.addHeader("carrier", carrier);
        builder.addHeader("appVersion", SdkConfig.appVersion);
        builder.addHeader("realAppVersion", HexUtil.nullToEmpty(AppUtils2.getOwnVersionName()));
        builder.addHeader("systemversion", android.os.Build.VERSION.RELEASE);
        builder.addHeader("deviceid", AppConfig2.getInstance().deviceId);
        builder.addHeader("appchannel", SdkConfig.appChannel);
        builder.addHeader("networktype", NetworkUtil.getNetworkType());
        Calendar instance = Calendar.getInstance();
        // 17 digits of local time down to milliseconds, used both as the time header and in the
        // signature.
        String timestamp=new SimpleDateFormat("yyyyMMddHHmmssSSS").format(instance.getTime());
        if (!TextUtils.isEmpty(timestamp)) {
            builder.addHeader("time",timestamp);
        }else {
            builder.addHeader("time","");
        }
        SecureRandom random = new SecureRandom();
        // nextInt(900000) returns 0 to 899999, so adding 100000 always gives six digits, 100000 to
        // 999999.
        int randomDigit = random.nextInt(900000) + 100000;
        builder.addHeader("randomDigit", String.valueOf(randomDigit));
        builder.addHeader("peekaboo", "1");
        String randomInfo = String.valueOf(randomDigit);
        String token = timestamp + randomInfo + requestBody;
        // For time T, digits 123456 and body B the hashed text is T + "123456" + B + k1();
        // changing any part or their order changes the signature.
        token = ValueParser.md5(token + AESSecretUtil.k1());
        builder.addHeader("signature", token);
        builder.addHeader("appType",SdkConfig.appType);
        builder.addHeader("sdkVersion",SdkConfig.sdkVersion);
        builder.addHeader("deviceSource","1");
        return builder;
    }

    /**
     * Header set for muji requests: device and environment details only, with no user id,
     * timestamp or signature, unlike addGameHeaders.
     */
    private Request.Builder addDeviceHeaders(Request.Builder builder, String requestBody) {
        //add headers 上传公共参数
        builder.addHeader("deviceId", AppConfig2.getInstance().deviceId);
        builder.addHeader("platform", "1");
        builder.addHeader("terminal", "1");
        builder.addHeader("engineRoom", "1");
        String imei = "";
        if (!TextUtils.isEmpty(AppUtils2.emptyValue())) {
            imei = AppUtils2.emptyValue();
        }
        String carrier = NetworkUtil.getCarrier();
        LogUtil.e("carrier", carrier);
        String brand = Build.BRAND;
        try {
            carrier = URLEncoder.encode(carrier, "utf-8");
            brand = URLEncoder.encode(Build.BRAND, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.addHeader("imei",imei);
        // Build.MODEL goes out without URL encoding; any exception from addHeader here becomes
        // connectFail("crash") in enqueueMuji.
        builder.addHeader("model", Build.MODEL);
        builder.addHeader("carrier", carrier);
        builder.addHeader("appVersion", AppUtils2.getOwnVersionName());
        builder.addHeader("systemversion", android.os.Build.VERSION.RELEASE);
        builder.addHeader("appchannel", AppUtils2.getAppChannel());
        builder.addHeader("networktype", NetworkUtil.getNetworkType());
        builder.addHeader("brand", brand);
        return builder;
    }

    /**
     * Headers for cloud game status posts, read from AppConfig2 and login state at the moment of
     * sending.
     */
    private Request.Builder addBidHeaders(Request.Builder builder, String requestBody) {
        int gameType = AppConfig2.getInstance().cloudGameType;
        // Only cloud game types 1, 3 and 4 get a bid header; any other type, 0 or 2 for example,
        // sends none, though gameType below is always sent.
        switch (gameType) {
            case 1: {
                builder.addHeader("bid","BID_PLACEHOLDER_1");
                break;
            }
            case 3: {
                builder.addHeader("bid","BID_PLACEHOLDER_3");
                break;
            }
            case 4: {
                builder.addHeader("bid","BID_PLACEHOLDER_4");
                break;
            }
        }
        // Both checks are needed before getLoginInfo() is dereferenced; without a login the userId
        // header is omitted.
        if (LoginManager.getInstance().isLoggedIn() && LoginManager.getInstance().getLoginInfo() != null) {
            builder.addHeader("userId", LoginManager.getInstance().getLoginInfo().getUserId() + "");
        }
        if (!TextUtils.isEmpty(AppConfig2.getInstance().packageId)) {
            builder.addHeader("packageId", AppConfig2.getInstance().packageId);
        }
        builder.addHeader("gameType", String.valueOf(AppConfig2.getInstance().cloudGameType));
        builder.addHeader("deviceId", AppConfig2.getInstance().deviceId);
        builder.addHeader("beforeType", String.valueOf(AppConfig2.getInstance().beforeType));
        builder.addHeader("timestamp", String.valueOf(System.currentTimeMillis()));
        return builder;
    }

    /**
     * Posts to the fixed archive-status endpoint through postCloudGameStatus, with the caller's
     * callback wrapped in MainThreadCallback; local() can still redirect the fixed URL.
     */
    public void postArchiveStatus(CloudGameStatusBean bean, Class clazz, final CloudCallback callback) {
        String url = "https://archive.cloudplay.example:2443/gameArchive/v1/archiveStatus";
        this.postCloudGameStatus(url, bean, clazz, new MainThreadCallback(this, callback));
    }


    /**
     * Sends bean as plain JSON, neither encrypted nor signed, with bid headers and no network
     * check; CloudStatusCallback always parses the reply as CloudGameStatusResponse.
     */
    public void postCloudGameStatus(String url, CloudGameStatusBean bean, final Class clazz, final CloudCallback callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(local(url));
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new Gson();
        String requestBody = gson.toJson(bean);
        builder.post(RequestBody.create(JSON, requestBody));
        builder = addBidHeaders(builder, requestBody);
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder headerParam = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                headerParam.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            LogUtil.d("request-param:" + requestBody + "\n" + "request-header-param:" + headerParam.toString());
        }
        try {
            // The reply arrives later on an OkHttp thread; an exception here is only printed, so
            // the callback hears nothing, unlike the other enqueue methods.
            client.newCall(request).enqueue(new CloudStatusCallback(this, url, callback, requestBody));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same target as postJson, baseUrl plus a relative url, but with the given timeout; the
     * caller's callback is wrapped in MainThreadCallback22 before sending.
     */
    public void postWithTimeout(String url, Object params, Class clazz, int timeoutSeconds, final ApiCallback callback) {
        MainThreadCallback22 mainThreadCallback22 = new MainThreadCallback22(CloudApiClient.this, callback);
        enqueueWithTimeout(url, params, clazz, timeoutSeconds, mainThreadCallback22);
    }

    public void postJson(String url, Object params, Class clazz, final ApiCallback callback) {
        // url is relative: "x/y" becomes baseUrl + "x/y", and enqueueAbsolute then passes the
        // whole address through local().
        url = baseUrl + url;
        MainThreadCallback3 mainThreadCallback3 = new MainThreadCallback3(CloudApiClient.this, callback);
        enqueueAbsolute(url, params, clazz, mainThreadCallback3);
    }

    /**
     * requestBody is already JSON and is sent as given, without encryption; url is joined to the
     * muji base URL with a slash.
     */
    public void postMuji(String url, String requestBody, Class clazz, final ApiCallback callback) {
        LogUtil.e("---------postHandlerForMuji-------------");
        MainThreadCallback32 mainThreadCallback32 = new MainThreadCallback32(CloudApiClient.this, callback);
        enqueueMuji(url, requestBody, clazz, mainThreadCallback32);
    }

    public void postAbsoluteUrl(String url, Object params, Class clazz, final ApiCallback callback) {
        // url must be a full address; the body is encrypted and signed as in postJson, and
        // MainThreadCallback2 delivers the outcome on the main thread.
        MainThreadCallback2 mainThreadCallback = new MainThreadCallback2(CloudApiClient.this, callback);
        enqueueAbsolute(url, params, clazz, mainThreadCallback);
    }

    private void enqueueMuji(String url, String requestBody, Class clazz, ApiCallback callback) {
        // Offline, the listener gets connectFail with the localized net_disable text and no
        // request is built.
        if (!NetworkUtil.isNetworkAvailable()) {
            callback.connectFail(AppContextHolder.getAppContext().getResources().getString(R.string.net_disable));
            return;
        }
        Request.Builder builder = new Request.Builder();
        // A non-empty value in AppConfig2 overrides the cached one; otherwise the cached value is
        // kept. If neither is set, the callback hears connectFail.
        if (!TextUtils.isEmpty(AppConfig2.getInstance().mujiBaseUrl)) {
            mujiBaseUrl = AppConfig2.getInstance().mujiBaseUrl;
        }
        // When gamehall.api is set, local() turns even a null base into the property value, so the
        // empty check below fires only without the property.
        mujiBaseUrl = local(mujiBaseUrl);
        if (TextUtils.isEmpty(mujiBaseUrl)) {
            callback.connectFail("mujiBaseUrl is empty");
            return;
        }
        builder.url(mujiBaseUrl + "/" + url);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        builder.post(RequestBody.create(JSON, requestBody));
        try {
            builder = addDeviceHeaders(builder, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            callback.connectFail("crash");
            return;
        }
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder headerParam = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                headerParam.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            LogUtil.d("request-param:" + requestBody + "\n" + "request-header-param:" + headerParam.toString());
        }
        try {
            client.newCall(request).enqueue(new PlainCallback(this, callback, requestBody, url, clazz));
        } catch (Exception e) {
            e.printStackTrace();
            callback.connectFail("crash");
        }

    }

    /**
     * A separate client per call: timeoutSeconds sets connect, read and write alike (5 gives 5 s
     * each), retries are off, and the shared 100/20 dispatcher limits do not apply.
     */
    private void enqueueWithTimeout(String url, Object params, Class clazz, int timeoutSeconds, ApiCallback callback) {
        OkHttpClient timeoutClient = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        if (!NetworkUtil.isNetworkAvailable()) {
            callback.connectFail(AppContextHolder.getAppContext().getResources().getString(R.string.net_disable));
            return;
        }
        String requestBody = "";
        if (params != null) {
            requestBody = toJson2(params);
        }
        LogUtil.d(requestBody);
        // Encryption must come before addGameHeaders, since the signature is taken over the
        // encrypted text; enqueueAbsolute keeps the same order.
        requestBody = AESSecretUtil.encryption(requestBody);
        Request.Builder builder = new Request.Builder();
        // local(baseUrl) keeps baseUrl's trailing slash, so url is appended straight after it and
        // should not start with a slash.
        builder.url(local(baseUrl) + url);
        builder.tag(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        builder.post(RequestBody.create(JSON, requestBody));
        builder = addGameHeaders(builder, requestBody);
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder headerParam = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                headerParam.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            LogUtil.d("request-param:" + requestBody + "\n" + "request-header-param:" + headerParam.toString());
        }
        try {
            timeoutClient.newCall(request).enqueue(new SecureCallback(this, callback, url, requestBody, clazz));
        } catch (Exception e) {
            e.printStackTrace();
            callback.connectFail("crash");
        }
    }

    /**
     * Shared by postJson and postAbsoluteUrl: the same encrypted, signed request as
     * enqueueWithTimeout, sent on the shared client, with JsonResponseCallback decrypting the
     * reply.
     */
    private void enqueueAbsolute(String url, Object params, Class clazz, ApiCallback callback) {
        if (!NetworkUtil.isNetworkAvailable()) {
            callback.connectFail(AppContextHolder.getAppContext().getResources().getString(R.string.net_disable));
            return;
        }
        String requestBody = "";
        if (params != null) {
            requestBody = toJson2(params);
        }
        LogUtil.d(requestBody);
        requestBody = AESSecretUtil.encryption(requestBody);
        Request.Builder builder = new Request.Builder();
        builder.url(local(url));
        builder.tag(params);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        builder.post(RequestBody.create(JSON, requestBody));
        builder = addGameHeaders(builder, requestBody);
        Request request = builder.build();
        Headers headers = request.headers();
        if (headers != null) {
            StringBuilder headerParam = new StringBuilder();
            for (int i = 0; i < headers.size(); i++) {
                headerParam.append(headers.name(i) + ":" + headers.value(i) + "\n");
            }
            LogUtil.d("request-param:" + requestBody + "\n" + "request-header-param:" + headerParam.toString());
        }
        try {
            client.newCall(request).enqueue(new JsonResponseCallback(this, callback, url, requestBody, clazz));
        } catch (Exception e) {
            e.printStackTrace();
            callback.connectFail("crash");
        }
    }

    /**
     * Success needs only a non-empty resCode; no code value is compared and nothing is decrypted.
     * An empty body makes Gson return null, which fails the instanceof check and reports
     * "returnCode is empty"; malformed JSON reports the exception message with code "".
     */
    void parseStatusResponse(String responseBody, Class responseClass, CloudCallback callback) {
        try {
            Gson gson = new Gson();
            Object data = gson.fromJson(responseBody, responseClass);
            if (data instanceof CloudGameStatusResponse) {
                String returnCode = ((CloudGameStatusResponse) data).resCode;
                if (TextUtils.isEmpty(returnCode)) {
                    callback.fail("returnCode is empty", "");
                    LogUtil.e("returnCode is empty");
                    return;
                }
                callback.success(data);
            } else {
                callback.fail("returnCode is empty", "");
                LogUtil.e("returnCode is empty");
            }
        } catch (Exception e) {
            callback.fail(e.getMessage(), "");
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Order: decrypt if asked, parse, then an empty returnCode fails with code "", any code but
     * "000000" fails with the server message and that code, and "000000" succeeds even with null
     * resultData. responseClass must produce a BaseRspBean, or every reply fails.
     */
    void parseResponse(String responseBody, Class responseClass, ApiCallback callback, boolean decrypt) {
        try {
            if (decrypt) {
                responseBody = AESSecretUtil.decryption(responseBody);
            }
            Gson gson = new Gson();
            Object data = gson.fromJson(responseBody, responseClass);
            if (data instanceof BaseRspBean) {
                String returnCode = ((BaseRspBean) data).returnCode;
                String message = ((BaseRspBean) data).message;
                if (TextUtils.isEmpty(returnCode)) {
                    callback.fail("returnCode is empty", "");
                    LogUtil.e("returnCode is empty");
                    return;
                }
                if (!"000000".equals(returnCode)) {
                    callback.fail(message, returnCode);
                    LogUtil.e("returnCode is " + returnCode + "|" + message);
                    return;
                } else {
                    if (((BaseRspBean) data).resultData == null) {
                        LogUtil.e("resultData is empty");
                    }
                    callback.success(data);
                }
            } else {
                callback.fail("returnCode is empty", "");
                LogUtil.e("returnCode is empty");
            }
        } catch (Exception e) {
            callback.fail(e.getMessage(), "");
            LogUtil.e(e.getMessage());
        }
    }

}
