/*
 * Handles the reply to a real-name certification query for a play activity. Network and server
 * failures are acted on only while the activity has both waitingCertify and certifyPending set,
 * and then onCertifyFailed is called. A certified reply either restarts the game or reports the
 * user as already certified. All three paths do nothing once the activity is destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.entity.CertificationDetailEntity;
import cn.telvebex.gamehall.util.LogUtil;

class CertificationCallback2 implements ApiCallback {
    final BasePlayGameActivity activity;

    CertificationCallback2(BasePlayGameActivity a) { this.activity = a; }

    @Override
    public void connectFail(String msg){
        BasePlayGameActivity certNetworkInstance = activity;
        if (certNetworkInstance.destroyed) {
            return;
        }else {
            // Both flags must be true; if either is false, the failure is dropped silently.
            if (certNetworkInstance.waitingCertify && activity.certifyPending) {
                activity.onCertifyFailed();
            }
        }
    }

    @Override
    public void fail(String msg, String type){
        BasePlayGameActivity certFailInstance = activity;
        if (certFailInstance.destroyed) {
            return;
        } else {
            if (certFailInstance.waitingCertify && activity.certifyPending) {
                activity.onCertifyFailed();
            }
        }
    }

    @Override
    public void success(Object payload){
        if ((payload == null) || activity.destroyed) {
            return;
        } else if (!(payload instanceof CertificationDetailEntity)){
            return;
        } else {
            final CertificationDetailEntity certEnvelope = (CertificationDetailEntity) payload;
            if (certEnvelope != null){
                // Only isCertified equal to 1 counts; any other value, or missing resultData,
                // leaves the activity untouched.
                if((certEnvelope.resultData != null) && (certEnvelope.resultData.isCertified== 1)){
                    // With both flags set, the game is restarted with an empty extra-code array;
                    // otherwise the activity is told certification is already done.
                    if (activity.waitingCertify && activity.certifyPending) {
                        activity.restartGame(activity.cloudGameType, new int[0]);
                    } else {
                        LogUtil.log("CloudGameActivity", "已经完成呢实名认证");
                        activity.onRealNameCertified(true);
                    }
                }
            }
        }
    }
}
