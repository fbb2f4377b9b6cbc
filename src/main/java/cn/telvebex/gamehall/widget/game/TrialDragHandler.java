/*
 * Runs the timed edge-docking of the trial drag view on the given looper. Every message is dropped
 * unless builder is set, the drag view exists and is not GONE, the view is valid and free cloud
 * play is off. Messages reschedule one another through trialView.handler, clearing its queue first
 * so one pending 1002 remains. Since it changes views directly, the looper passed in has to be the
 * UI thread's.
 */
package cn.telvebex.gamehall.widget.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

// Timer handler for the trial drag view. 1001 aligns the drag view to the parent's right edge;
// 1002 hides rightBtnCon and shows leftSignImage; 1003 shows rightBtnCon and hides leftSignImage.
// After 1001 and 1003, 1002 is scheduled again after 5 seconds.
class TrialDragHandler extends Handler {
    final TrialUserDragView trialView;
    TrialDragHandler(TrialUserDragView v, Looper looper){ super(looper); trialView = v; }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(trialView.builder == null) return;
        if(trialView.getDragView() == null || trialView.getDragView().getVisibility() == View.GONE || trialView.isInvalid()) {
            return;
        }
        if(CloudGamePlayManager.isFreeCloudPlay(trialView.builder.gameDetail)) {
            return;
        }
        if(msg != null) {
            RelativeLayout.LayoutParams ll;
            switch(msg.what) {
                case 1001:
                    // autoHideEnabled lets 1001 run only once: it is cleared here, so a repeated
                    // 1001 returns before scheduling anything.
                    if(!trialView.autoHideEnabled) return;
                    trialView.autoHideEnabled = false;
                    LogUtil.d("TrialUserDragView", "切边展示");
                    ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Reuses the drag view's current top as the margin, so docking moves it
                    // horizontally only.
                    ll.topMargin = trialView.getDragView().getTop();
                    trialView.getDragView().setLayoutParams(ll);
                    // Clears every queued message and callback, so the 1002 posted after the
                    // switch is the only one pending.
                    trialView.handler.removeCallbacksAndMessages((Object)null);
                    if (CloudGamePlayManager.isFreeCloudPlay(trialView.builder.gameDetail)) {
                        trialView.miguTrialDownloadCon.setBackgroundResource(R.mipmap.migu_free_dowan_aline);
                    }
                    break;
                case 1002:
                    if(trialView.rightBtnCon != null) {
                        trialView.rightBtnCon.setVisibility(View.GONE);
                    }
                    if(trialView.leftSignImage != null) {
                        trialView.leftSignImage.setVisibility(View.VISIBLE);
                    }
                    if (CloudGamePlayManager.isFreeCloudPlay(trialView.builder.gameDetail)) {
                        trialView.miguTrialDownloadCon.setBackgroundResource(R.mipmap.migu_free_dowan_aline);
                    }
                    // Places the view so its right edge meets the parent's width; a parent of 1080
                    // and a view of 200 give x 880.
                    trialView.getDragView().setX(trialView.getParentWidth() - trialView.getDragView().getWidth());
                    trialView.getDragView().postInvalidate();
                    // Returns instead of breaking, so 1002 does not schedule itself again.
                    return;
                case 1003:
                    if (trialView.rightBtnCon != null) {
                        trialView.rightBtnCon.setVisibility(View.VISIBLE);
                    }
                    if (trialView.leftSignImage != null) {
                        trialView.leftSignImage.setVisibility(View.GONE);
                    }
                    trialView.getDragView().setX(trialView.getParentWidth() - trialView.getDragView().getWidth());
                    trialView.getDragView().postInvalidate();
                    // Clears the queue for the same reason as in 1001, leaving only the 1002
                    // posted below.
                    trialView.handler.removeCallbacksAndMessages(null);
                    break;
                default:
                    LogUtil.d("TrialUserDragView", "未知消息");
                    return;
            }

            trialView.handler.sendEmptyMessageDelayed(1002, 5000L);
        }
    }
}
