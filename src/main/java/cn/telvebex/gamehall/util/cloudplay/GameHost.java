package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.GameDetail;

/**
 * Gives cloud play helpers access to the hosting activity and its current game detail.
 */
public interface GameHost {

    void goOnGame();

    void release();

    BaseActivity getActivity();

    GameDetail getGameDetail();

}
