/*
 * Response type whose data describes queue state and the content offered while the user waits.
 */
package cn.telvebex.gamehall.model.bean.rsp.game;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

/**
 * @description 游戏退出 弹窗互动信息
 */
public class AheadQueueInfo extends BaseRspBean<AheadQueueInfo.ResultDataBean> {
    /**
     * Unlike the inner Data classes in the other beans, this one is static, so it needs no
     * enclosing instance.
     */
    public static class ResultDataBean {
        public String vipFlag;
        public boolean instanceOverFlowed;//是否满额
        public String totalInstanceFull;//是否满员
        public String queueFreePoint;
        public String queueUpReason;
        public String vipMessageFlag;
        public String canPlay;//是否可以游玩?
        public String displayAd;//是否有广告图片
        public String displayContent;//可以提升排队顺序的内容
    }
}
