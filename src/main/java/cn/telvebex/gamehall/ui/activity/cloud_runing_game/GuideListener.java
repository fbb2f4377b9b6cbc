/*
 * Called when the guide layout finishes its guide. It clears guideShown before calling
 * onGuideClosed, so that method already sees the guide as closed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.widget.game.GameGuideLayout;

/**
 * 引导层关闭回调。清除引导标记并通知页面。
 */
class GuideListener implements GameGuideLayout.ShowGuideOverListener {

    final BasePlayGameActivity activity;

    GuideListener(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuideOver() {
        activity.guideShown = false;
        activity.onGuideClosed();
    }
}
