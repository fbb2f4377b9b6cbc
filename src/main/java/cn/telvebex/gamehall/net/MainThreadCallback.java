/*
 * Wraps a CloudCallback. Each result method returns at once after posting a task with its
 * arguments to the main looper's queue. For failures, that task is FailRunnable, which calls
 * delegate.fail.
 */
package cn.telvebex.gamehall.net;

import android.os.Handler;
import android.os.Looper;

// Forwards every callback to the delegate on the main thread
class MainThreadCallback implements CloudCallback {

  final CloudCallback delegate;
  final CloudApiClient owner;

  MainThreadCallback(CloudApiClient owner, CloudCallback delegate) {
    this.owner = owner;
    this.delegate = delegate;
  }

  @Override
  public void success(Object response) {
    // A new main-looper Handler is made on each call; the posted task runs only after the main
    // thread's current work finishes.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new SuccessTask4(this, response));
  }

  @Override
  public void fail(String statusCode, String msg) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new FailRunnable(this, statusCode, msg));
  }

  @Override
  public void connectFail(String msg) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new ConnectFailTask4(this, msg));
  }
}
