package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;

/**
 * 游戏启动状态回调
 *
 */
public interface GameStartCallback {

    /**
     * 启动结果回调
     *
     * @param states  结果状态值
     */
    void onStartResult(int... states);

    /**
     * vip信息返回
     *
     * @param gameDetail  详情对象
     * @param vipInfo     会员信息
     */
    void onVipInfo(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean vipInfo);
}
