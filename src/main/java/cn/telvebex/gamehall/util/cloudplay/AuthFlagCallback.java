/*
 * Sets the shared AppConfig auth flag from a successful auth-flag query, then forwards the bean;
 * failures go to the delegate when one is set.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.CloudLoginBeen;

class AuthFlagCallback implements ApiCallback {
    final CloudAuthManager manager;
    final ApiCallback delegate;

    AuthFlagCallback(CloudAuthManager manager, ApiCallback delegate) {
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
        // A response of any other type is dropped, and the delegate hears nothing.
        if (rsp instanceof CloudLoginBeen) {
            CloudLoginBeen been = (CloudLoginBeen) rsp;
            if (been != null && been.resultData != null) {
                // Only the exact string "1" sets the flag to true; a null resultData leaves the
                // earlier value as it was.
                AppConfig.getInstance().cloudAuthFlag = "1".equals(been.resultData.authFlag);
            }
            if (delegate != null) delegate.success(been);
        }
    }
}
