/*
 * Callback pair: a VIP info result on success, or a failure message.
 */
package cn.telvebex.gamehall.model.iview;

import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;

public interface UpdatePlayRecordUidApi {

    void upSuccess(UserVipInfoBeen userVipInfoBeen);

    void fail(String s);
}
