/*
 * Handles the reply to a pre-queue check made for a GameQueueManager. A network or server failure
 * resets the manager's listener. A usable AheadQueueInfo either reports a playability change, or
 * moves the manager into queueing and starts its polling. The callback reads and writes the
 * manager's listener, queryAgain and queueing fields, and tells an optional retry callback when
 * queueing begins.
 */
package cn.telvebex.gamehall.cloud.play;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.game.AheadQueueInfo;

class AheadQueueCallback implements ApiCallback {
    final GameQueueManager manager;
    final GameQueueManager.RetryCallback callback;

    AheadQueueCallback(GameQueueManager gamequeuemanager, GameQueueManager.RetryCallback retrycallback) {
        manager = gamequeuemanager;
        callback = retrycallback;
    }

    public void connectFail(String s) {
        if (manager.listener != null) {
            manager.listener.onReset();
        }
    }

    public void fail(String s, String s1) {
        if (manager.listener != null) {
            manager.listener.onReset();
        }
    }

    public void success(Object obj) {
        // A null or wrongly typed result is dropped without telling the listener anything.
        if (obj == null || !(obj instanceof AheadQueueInfo)) {
            return;
        }
        obj = (AheadQueueInfo) obj;
        if (((AheadQueueInfo) obj).resultData == null) {
            return;
        }
        // Only the exact string "1" matches. On this branch the manager's flags and polling are
        // left untouched.
        if (TextUtils.equals(((AheadQueueInfo.ResultDataBean) ((AheadQueueInfo) obj).resultData).canPlay, "1")) {
            if (manager.listener != null) {
                manager.listener.onPlayableChanged(false);

                return;
            }

        } else {
            // Status 4 is sent when either vipFlag or totalInstanceFull is "1"; otherwise status 1
            // is sent.
            if (TextUtils.equals(((AheadQueueInfo.ResultDataBean) ((AheadQueueInfo) obj).resultData).vipFlag, "1") || TextUtils.equals(((AheadQueueInfo.ResultDataBean) ((AheadQueueInfo) obj).resultData).totalInstanceFull, "1")) {
                if (manager.listener != null) {
                    manager.listener.onQueueStatus(4);
                }
            } else if (manager.listener != null) {
                manager.listener.onQueueStatus(1);
            }

            if (callback != null) {
                callback.onRetryFinished();
            }

            // queueing must be set before polling starts, because QueueCallback schedules the next
            // poll only while it is true.
            manager.queryAgain = true;
            manager.queueing = true;
            manager.startPolling(new boolean[]{
                    true
            });
        }
    }
}
