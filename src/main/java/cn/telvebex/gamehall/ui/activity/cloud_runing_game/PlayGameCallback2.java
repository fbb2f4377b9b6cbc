package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.model.bean.rsp.history.StartPlayBean;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.util.ToastUtils2;

/**
 * Light-play start on the play page: the returned detail replaces the current one and the page
 * loads again; a failure ends the session.
 */
class PlayGameCallback2 implements ApiCallback {
    final BasePlayGameActivity activity;

    PlayGameCallback2(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object obj) {
        if (activity.destroyed) {
            return;
        }
        if (obj instanceof StartPlayBean && ((StartPlayBean) obj).resultData != null) {
            activity.gameDetail = ((StartPlayBean) obj).resultData;
            activity.loadGameInfo();
        } else {
            activity.onSessionEnd();
        }
    }

    @Override
    public void fail(String msg, String code) {
        ToastUtils2.postShow(msg);
        activity.onSessionEnd();
    }

    @Override
    public void connectFail(String msg) {
        ToastUtils2.postShow(msg);
        activity.onSessionEnd();
    }
}
