/*
 * Wraps an ApiCallback so that each result is posted to the main looper as a ConnectFailTask3,
 * FailTask3 or SuccessTask3. It can be called from any thread, and the wrapped callback runs
 * later, after this method has returned. The client field is not read here.
 */
package cn.telvebex.gamehall.net;

import android.os.Handler;
import android.os.Looper;

class MainThreadCallback32 implements ApiCallback {
    final CloudApiClient client;
    final ApiCallback callback;

    MainThreadCallback32(CloudApiClient cloudapiclient, ApiCallback apicallback) {
        client = cloudapiclient;
        callback = apicallback;
    }

    public void connectFail(String s) {
        (new Handler(Looper.getMainLooper())).post(new ConnectFailTask3(this, s));
    }

    public void fail(String s, String s1) {
        (new Handler(Looper.getMainLooper())).post(new FailTask3(this, s, s1));
    }

    public void success(Object obj) {
        (new Handler(Looper.getMainLooper())).post(new SuccessTask3(this, obj));
    }
}
