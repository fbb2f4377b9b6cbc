/*
 * Handles the reply to a certification-detail request for the play-time-finish screen. When the
 * result reports isCertified == 1, it relaunches the game with the game detail's cloudGameType.
 * Failure and connection-error callbacks do nothing.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.model.bean.entity.CertificationDetailEntity;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.util.LogUtil;

class CertificationCallback implements ApiCallback {
    final BaseGamePlayTimeFinishActivity activity;

    CertificationCallback(BaseGamePlayTimeFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object object) {
        // Drops the reply when the activity has been destroyed since the request started, so no
        // relaunch runs on a dead screen. It also drops a null payload or one that is not a
        // CertificationDetailEntity.
        if (object == null || activity.destroyed || !(object instanceof CertificationDetailEntity)) {
            return;
        }
        CertificationDetailEntity certificationDetailEntity = (CertificationDetailEntity) object;
        if (certificationDetailEntity == null || certificationDetailEntity.resultData == null) {
            return;
        }
        int isCertified = certificationDetailEntity.resultData.isCertified;
        if (isCertified == 1) {//1:已经实名认证
            LogUtil.debug("BaseGamePlayTimeFinishA", "已经完成呢实名认证");
            activity.relaunchWithType(activity.gameDetail.cloudGameType);
        }

    }

    @Override
    public void fail(String s0, String s1) {

    }

    @Override
    public void connectFail(String s) {

    }
}
