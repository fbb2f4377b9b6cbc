/*
 * Response envelope carrying one game detail; PlayGameCallback2 takes its resultData as the new
 * detail.
 */
package cn.telvebex.gamehall.model.bean.rsp.history;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class StartPlayBean extends BaseRspBean<GameDetail> {
}
