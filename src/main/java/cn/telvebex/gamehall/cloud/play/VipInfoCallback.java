/*
 * Resolves a user VIP-info request into exactly one call on the supplied
 * GameQueueManager.VipCallback, either onVipInfo or onVipFailed, and does nothing when that
 * callback is null.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;

/**
 * 用户Vip信息回调Callback
 */
 class VipInfoCallback implements ApiCallback {
    /**
     * 持有顶层类GameQueueManager的引用
     */
    final GameQueueManager controller;
    final GameQueueManager.VipCallback callback;

     VipInfoCallback(GameQueueManager controller, GameQueueManager.VipCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void connectFail(String msg) {
        // Transport errors and error codes both end in onVipFailed, logged with the message or the
        // code respectively.
        if (callback != null) {
            LogUtil.log("CloudGameActivity", "查询用户Vip信息失败4" + msg);
            callback.onVipFailed();
        }
    }

    @Override
    public void fail(String code, String msg) {
        if (callback != null) {
            LogUtil.log("CloudGameActivity", "查询用户Vip信息失败4" + code);
            callback.onVipFailed();
        }
    }

    @Override
    public void success(Object been) {
        // instanceof is false for null, so a null body takes the failure branch at the end.
        if(been instanceof UserVipInfoBeen){
            UserVipInfoBeen beenVip  = (UserVipInfoBeen) been;
            // A response counts as usable only when both resultData and its memberRights are
            // present; only then is the bean passed on.
            if(beenVip.resultData==null||beenVip.resultData.memberRights==null){
                if(callback!=null) {
                    LogUtil.log("CloudGameActivity", "查询用户Vip信息失败1");
                    callback.onVipFailed();
                }
            }else {
                if (callback != null) {
                    callback.onVipInfo((UserVipInfoBeen) been);
                }
            }
        }else{
            if(callback!=null) {
                LogUtil.log("CloudGameActivity", "查询用户Vip信息失败2");
                callback.onVipFailed();
            }
        }
    }
}
