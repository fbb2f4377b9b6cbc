/*
 * Wraps an ApiCallback so each result is delivered on the Android main thread: every method posts
 * a Runnable carrying its arguments to a Handler on the main looper, which later calls the wrapped
 * callback. Results run in the order they were posted.
 */
package cn.telvebex.gamehall.net;

import android.os.Handler;
import android.os.Looper;

class MainThreadCallback2 implements ApiCallback {
    final CloudApiClient client;
    final ApiCallback callback;
    MainThreadCallback2(CloudApiClient client, ApiCallback callback) { this.client = client; this.callback = callback; }
        @Override
        public void connectFail(final String s) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new MainThreadConnectFail(this, s));
        }

        @Override
        public void fail(final String s, final String returnCode) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new MainThreadFail(this, s, returnCode));
        }

        @Override
        public void success(final Object object) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new MainThreadSuccess(this, object));
        }
    }
