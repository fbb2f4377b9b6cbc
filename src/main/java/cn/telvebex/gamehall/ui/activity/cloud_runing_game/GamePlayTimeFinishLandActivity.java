/*
 * Landscape-named play-time-finished screen that binds views like the portrait one and uses the
 * same dialog layout.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class GamePlayTimeFinishLandActivity extends BaseGamePlayTimeFinishActivity {
    @Override
    protected void initLayout() {
        bindViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_trail;
    }
}
