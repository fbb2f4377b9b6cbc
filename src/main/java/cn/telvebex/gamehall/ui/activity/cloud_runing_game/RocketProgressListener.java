/*
 * Level-change callback of the rocket loading animation that passes each new level to
 * updateStatusViews.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;

class RocketProgressListener implements RocketLoadingAnim.LevelChangeListener {
    final BaseGameLoadingActivity activity;

    RocketProgressListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLevelChanged(int level) {
        activity.updateStatusViews(level);
    }
}
