/*
 * Landscape loading screen: supplies its own layout resource and binds views through the base
 * class's findViews.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class GameLoadingLandActivity extends BaseGameLoadingActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.game_start_launch_land_layout;
    }

    @Override
    protected void initLayoutViews() {
        super.findViews();
    }
}
