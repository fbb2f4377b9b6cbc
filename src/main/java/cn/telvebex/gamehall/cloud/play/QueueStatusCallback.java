/*
 * Drives the queue-position polling loop of GameQueueManager: each reply either ends the loop or
 * reposts controller.pollRunnable on controller.dialog after controller.pollInterval. The loop
 * continues only while controller.queueing is true. Each usable reply updates the static
 * CloudGamePlayManager.playingCount and tracks the last accepted position in
 * controller.retryCount, and the loop quits the queue when the position grows.
 */
package cn.telvebex.gamehall.cloud.play;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

/**
 * 查询排队状态回调Callback
 */
 class QueueStatusCallback implements ApiCallback {
    /**
     * 持有顶层类GameQueueManager的引用
     */
    final GameQueueManager controller;

     QueueStatusCallback(GameQueueManager controller) {
        this.controller = controller;
    }

    @Override
    public void connectFail(String msg) {
        LogUtil.log("CloudGameActivity", "------------------------------->>>" + msg);
        if (controller.dialog != null&&controller.queueing) {
            // The pending pollRunnable is removed before being posted again, so a transport error
            // retries after pollInterval instead of ending the loop.
            controller.dialog.remove(controller.pollRunnable);
            controller.dialog.postDelayed(controller.pollRunnable, controller.pollInterval);
        }
    }

    @Override
    public void fail(String code, String msg) {
        LogUtil.log("CloudGameActivity", "------------------------------->>>" + code);
        if (controller.dialog != null&&controller.queueing) {
            controller.dialog.remove(controller.pollRunnable);
            controller.dialog.postDelayed(controller.pollRunnable, controller.pollInterval);
        }
    }

    @Override
    public void success(Object been) {
        // A null body, or any reply arriving after queueing became false, is ignored and nothing
        // is reposted, which ends the loop; a body of another type ends it the same way.
        if (been != null&&controller.queueing) {
            if (been instanceof QueryGameQueueUpInfoBeen) {
                QueryGameQueueUpInfoBeen queueInfo = (QueryGameQueueUpInfoBeen) been;
                if (queueInfo.resultData != null) {
                    LogUtil.log("CloudGameActivity", "排队信息" + queueInfo.resultData.queuePosition + "----\n" + queueInfo.resultData.permitStartGame);
                    if (TextUtils.equals(queueInfo.resultData.permitStartGame, "1")) {
                        CloudGamePlayManager.playingCount = 2;
                        if (controller.listener != null) {
                            controller.listener.onPlayableChanged(true);
                        }
                        // Returning here without reposting stops polling once play is permitted;
                        // queueing itself is left unchanged.
                        return;
                    }
                    if (queueInfo.resultData.instanceOverFlowed) {
                        LogUtil.log("CloudGameActivity", "游戏火爆");
                        //游戏火爆
                        CloudGamePlayManager.playingCount = 3;
                        if (controller.listener != null) {
                            controller.listener.onInstanceFull(true);
                        }
                    } else {
                        //正常排队
                        CloudGamePlayManager.playingCount = 1;
                    }
                    if (controller.listener != null) {
                        controller.listener.onQueueInfo(queueInfo.resultData);
                    }
                    //记录当前排队位置
                    if (!TextUtils.isEmpty(queueInfo.resultData.queuePosition)&&AppUtils2.isDigits(queueInfo.resultData.queuePosition)) {
                        int index = Integer.parseInt(queueInfo.resultData.queuePosition);
                        // retryCount -1 means no position has been recorded yet. Example: previous
                        // 5 and now 3 stores 3 and continues, an equal position also continues,
                        // and previous 3 with now 7 stops polling.
                        if (controller.retryCount == -1 || controller.retryCount >= index) {
                            controller.retryCount = index;
                        } else {
                            //当前排队位置比上次的大，停止轮询
                            if(controller.dialog!=null) {
                                controller.dialog.remove(controller.pollRunnable);
                                // queueing is cleared only when dialog exists, but onQueueQuit
                                // below is sent either way.
                                controller.queueing = false;
                            }
                            if(controller.listener!= null){
                                controller.listener.onQueueQuit();
                            }
                            LogUtil.log("CloudGameActivity", "获取到的队列消息比上次的队列消息大了");
                            return;
                        }
                    }
                }
                // Also reached when resultData is missing or queuePosition is empty or not
                // numeric, so those replies keep polling.
                if (controller.dialog != null && controller.queueing) {
                    controller.dialog.remove(controller.pollRunnable);
                    controller.dialog.postDelayed(controller.pollRunnable, controller.pollInterval);
                }
            }
        }
    }
}
