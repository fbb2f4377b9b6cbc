/*
 * Declares no members; it only fixes BaseRspBean's type argument to an ArrayList of GameDetail.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.ArrayList;

public class OtherNoQueueGameBeen extends BaseRspBean<ArrayList<GameDetail>> {
}
