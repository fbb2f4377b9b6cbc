/*
 * Sends the entered name and ID number as a JSON POST and leaves all response handling to
 * CertificationCallback, which reads this object's listener.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.entity.CertificationDetailEntity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.realname.RealNameListener;

import java.util.HashMap;
import java.util.Map;

public class CertificationSubmitter {

    /**
     * Package-visible so CertificationCallback can reach it; when it is null, successful responses
     * are ignored.
     */
    RealNameListener listener;

    public CertificationSubmitter(RealNameListener listener) {
        this.listener = listener;
    }

    public void submitCertification(String realName, String idCard) {
        String path = "user/userCertification/v1.0.3.0/commitUserCertification";

        Map<String, Object> params = new HashMap<>();
        params.put("fullName", realName);
        params.put("idCard", idCard);

        CloudApiClient.getInstance().postJson(path, params, CertificationDetailEntity.class,
                new CertificationCallback(this));
    }
}
