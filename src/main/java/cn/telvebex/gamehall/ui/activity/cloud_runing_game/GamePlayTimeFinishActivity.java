/*
 * Play-time-finished screen that binds views from the base class on layout init and uses the trail
 * dialog layout.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class GamePlayTimeFinishActivity extends BaseGamePlayTimeFinishActivity {
    @Override
    protected void initLayout() {
        bindViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_layout_trail;
    }
}
