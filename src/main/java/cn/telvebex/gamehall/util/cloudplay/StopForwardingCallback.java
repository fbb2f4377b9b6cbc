/*
 * Relays the stop-game request's result to the caller's callback when one is given; a null
 * delegate drops it.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.net.ApiCallback;

class StopForwardingCallback implements ApiCallback {
    final CloudAuthManager manager;
    final ApiCallback delegate;

    StopForwardingCallback(CloudAuthManager manager, ApiCallback delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public void connectFail(String msg) {
        if (delegate != null) delegate.connectFail(msg);
    }

    @Override
    public void fail(String msg, String code) {
        if (delegate != null) delegate.fail(code, msg);
    }

    @Override
    public void success(Object rsp) {
        // The response object is forwarded unchanged and unchecked.
        if (delegate != null) delegate.success(rsp);
    }
}
