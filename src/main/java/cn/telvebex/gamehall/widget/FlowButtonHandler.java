/*
 * Handler that runs the button's timed transitions on its looper: message 1 expands, 2 collapses
 * to an edge, 3 half-hides, with arg1 giving the side (2 right, 3 left).
 */
package cn.telvebex.gamehall.widget;

import android.os.Handler;
import android.os.Message;

import cn.telvebex.gamehall.util.LogUtil;

class FlowButtonHandler extends Handler {
    final CloudGameFlowButton button;

    FlowButtonHandler(CloudGameFlowButton button) {
        this.button = button;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.d("CloudGameFlowBtn", "============================" + msg.what);
        // Messages that arrive after release, or while child views are missing, are dropped;
        // unknown codes are ignored.
        if (msg != null && !button.isUnavailable()) {
            switch (msg.what) {
                case 1:
                    CloudGameFlowButton.expandFromEdgeBridge(button, msg.arg1);
                    break;
                case 2:
                    CloudGameFlowButton.applyEdgeStateBridge(button, msg.arg1);
                    break;
                case 3:
                    button.animateToEdge(msg.arg1);
                    break;
            }
        }
    }
}
