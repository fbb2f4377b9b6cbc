/*
 * Handles the response to a real-name certification submission made by CertificationSubmitter. A
 * non-empty result code of "0" closes through the submitter's listener, and any other non-empty
 * code goes to onVerify with the server message. Both kinds of failure only show a toast and never
 * reach the listener.
 */
package cn.telvebex.gamehall.login.auth;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.entity.CertificationDetailEntity;
import cn.telvebex.gamehall.util.ToastUtils2;

class CertificationCallback implements ApiCallback {
    final CertificationSubmitter submitter;

    CertificationCallback(CertificationSubmitter submitter) {
        this.submitter = submitter;
    }

    @Override
    public void connectFail(String errorDesc) {
        ToastUtils2.postShow(errorDesc);
    }

    @Override
    public void fail(String errorDesc, String code) {
        ToastUtils2.postShow(errorDesc);
    }

    @Override
    public void success(Object obj) {
        // The listener is read when the response arrives, so a null listener drops the result.
        if (submitter.listener == null) {
            return;
        }

        CertificationDetailEntity bean = (CertificationDetailEntity) obj;
        if (bean != null && bean.resultData != null && !TextUtils.isEmpty(bean.resultData.code)) {
            String status = bean.resultData.code;
            if (TextUtils.equals(status, "0")) {
                submitter.listener.onClose();
            } else {
                submitter.listener.onVerify(status, bean.resultData.msg);
            }
        }
    }
}
