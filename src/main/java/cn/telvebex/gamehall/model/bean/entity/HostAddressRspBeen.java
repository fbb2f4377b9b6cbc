/*
 * Response envelope whose result data is the list of start parameter items.
 */
package cn.telvebex.gamehall.model.bean.entity;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.List;

public class HostAddressRspBeen extends BaseRspBean<List<HostAddressBeen>> {
}
