/*
 * Supplies the activity_cloudgame_web layout to BaseCloudGameActivity; all other behaviour is
 * inherited.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class CloudGameWebActivity extends BaseCloudGameActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloudgame_web;
    }


}
