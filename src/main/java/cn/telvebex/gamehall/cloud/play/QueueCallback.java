/*
 * Handles each poll reply about a GameQueueManager's place in the queue. On success it writes a
 * status number into CloudGamePlayManager.playingCount, notifies the manager's listener, and keeps
 * the last queue position in retryCount. It then posts pollRunnable again on the manager's dialog
 * after pollInterval. On a network or server failure it only reposts the poll. Polling goes on
 * only while the manager's queueing flag is true, and it ends when start is permitted or when the
 * reported position grows.
 */
package cn.telvebex.gamehall.cloud.play;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

class QueueCallback implements ApiCallback {
    final GameQueueManager manager;

    QueueCallback(GameQueueManager gamequeuemanager) {
        manager = gamequeuemanager;
    }

    public void connectFail(String s) {
        LogUtil.debug("CloudGameActivity", (new StringBuilder()).append("------------------------------->>>").append(s).toString());
        if (manager.dialog != null && manager.queueing) {
            // The pending poll is removed before it is posted again, so repeated replies do not
            // pile up delayed polls.
            manager.dialog.remove(manager.pollRunnable);
            manager.dialog.postDelayed(manager.pollRunnable, manager.pollInterval);
        }
    }

    public void fail(String s, String s1) {
        LogUtil.debug("CloudGameActivity", (new StringBuilder()).append("------------------------------->>>").append(s).toString());
        if (manager.dialog != null && manager.queueing) {
            manager.dialog.remove(manager.pollRunnable);
            manager.dialog.postDelayed(manager.pollRunnable, manager.pollInterval);
        }
    }

    public void success(Object obj) {
        if (obj == null) {
            // This path posts no new poll, so a null or foreign result ends the polling loop.
            return;
        }
        if (!(obj instanceof QueryGameQueueUpInfoBeen)) {
            return;
        }
        obj = (QueryGameQueueUpInfoBeen) obj;

        // 否可以游戏  {0-否 1-是}
        if (((QueryGameQueueUpInfoBeen) obj).resultData != null) {
            LogUtil.debug("CloudGameActivity", (new StringBuilder()).append("排队信息").append(((QueryGameQueueUpInfoBeen.ResultDataBean) ((QueryGameQueueUpInfoBeen) obj).resultData).queuePosition).append("----\n").append(((QueryGameQueueUpInfoBeen.ResultDataBean) ((QueryGameQueueUpInfoBeen) obj).resultData).permitStartGame).toString());
            // When start is permitted, playingCount becomes 2 and the method returns before any
            // repost, which ends polling.
            if (TextUtils.equals(((QueryGameQueueUpInfoBeen.ResultDataBean) ((QueryGameQueueUpInfoBeen) obj).resultData).permitStartGame, "1")) {
                CloudGamePlayManager.playingCount = 2;
                if (manager.listener != null) {
                    manager.listener.onPlayableChanged(true);
                }
                return;
            }
            // 是否超过次数上限，已超出次数上限则说明游戏已经火爆
            if (((QueryGameQueueUpInfoBeen.ResultDataBean) ((QueryGameQueueUpInfoBeen) obj).resultData).instanceOverFlowed) {
                LogUtil.debug("CloudGameActivity", "游戏火爆");
                CloudGamePlayManager.playingCount = 3;
                if (manager.listener != null) {
                    manager.listener.onInstanceFull(true);
                }
            } else {
                CloudGamePlayManager.playingCount = 1;
            }

            if (manager.listener != null) {
                manager.listener.onQueueInfo(((QueryGameQueueUpInfoBeen.ResultDataBean) ((QueryGameQueueUpInfoBeen) obj).resultData));
            }

            // The position is parsed only when it is non-empty and AppUtils2.isDigits accepts it.
            // Otherwise the comparison is skipped and retryCount keeps its old value.
            if (!TextUtils.isEmpty((CharSequence) ((QueryGameQueueUpInfoBeen.ResultDataBean) ((QueryGameQueueUpInfoBeen) obj).resultData).queuePosition) && AppUtils2.isDigits((String) ((QueryGameQueueUpInfoBeen.ResultDataBean) ((QueryGameQueueUpInfoBeen) obj).resultData).queuePosition)) {
                int queuePosition = Integer.parseInt(((QueryGameQueueUpInfoBeen.ResultDataBean) ((QueryGameQueueUpInfoBeen) obj).resultData).queuePosition);
                // 队列位置比上次大时停止轮询
                if (manager.retryCount != -1 && manager.retryCount < queuePosition) {
                    if (manager.dialog != null) {
                        manager.dialog.remove(manager.pollRunnable);
                        // queueing is cleared only when a dialog exists, but the listener is told
                        // to quit in either case.
                        manager.queueing = false;
                    }

                    if (manager.listener != null) {
                        manager.listener.onQueueQuit();
                    }

                    LogUtil.debug("CloudGameActivity", "获取到的队列消息比上次的队列消息大了");
                    return;
                }

                // Equal or smaller positions are stored, so the next reply is compared with this
                // one.
                manager.retryCount = queuePosition;
            }

            if (manager.dialog != null && manager.queueing) {
                manager.dialog.remove(manager.pollRunnable);
                manager.dialog.postDelayed(manager.pollRunnable, manager.pollInterval);
            }

        } else {
            // A body without resultData still keeps polling.
            if (manager.dialog != null && manager.queueing) {
                manager.dialog.remove(manager.pollRunnable);
                manager.dialog.postDelayed(manager.pollRunnable, manager.pollInterval);
            }
        }
    }
}
