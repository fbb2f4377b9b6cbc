/*
 * Forwards GenericWebView scroll offsets to the MiguGameView's scrollListener and logs each
 * offset. The listener is read on every call, so a listener set after init still receives events.
 */
package cn.telvebex.gamehall.ui.view;

import cn.telvebex.gamehall.util.LogUtil;

class MiguGameScrollAdapter implements GenericWebView.ScrollCallBack {
    final MiguGameView activityView;

    MiguGameScrollAdapter(MiguGameView error) {
        this.activityView = error;
    }

    @Override
    public void onScrolled(int scrolly) {
        if (activityView.scrollListener != null) {
            activityView.scrollListener.onScrolled(scrolly);
        }
        LogUtil.log("setScrollChangedCallBack", scrolly);
    }
}
