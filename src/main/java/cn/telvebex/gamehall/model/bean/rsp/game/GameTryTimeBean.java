package cn.telvebex.gamehall.model.bean.rsp.game;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * @description 游戏试玩时长
 */
public class GameTryTimeBean extends BaseRspBean<GameTryTimeBean.Data> {
    public class Data{
        /**
         * demoTime is a primitive long, so it reads 0 until assigned.
         */
        public long demoTime;
    }
}
