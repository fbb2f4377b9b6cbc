package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.model.bean.GameDetail;

/**
 * The loading steps of a play page: game info, retry, loading animation, light-play start and
 * session end.
 */
public interface GameHost {

    void loadGameInfo();

    void onRetryLoad();

    void onAnimationReady();

    void requestLightPlay();

    void onSessionEnd();

    GameDetail getGameDetail();

}
