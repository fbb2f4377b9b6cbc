/*
 * Response type whose payload is one OtherDevicePlayingGameData, bound through BaseRspBean's type
 * argument.
 */
package cn.telvebex.gamehall.model.bean.otherplaying;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class OtherDevicePlayingGameRspBean extends BaseRspBean<OtherDevicePlayingGameData> {
}
