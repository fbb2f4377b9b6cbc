/*
 * Supplies the landscape web layout to BaseCloudGameActivity; everything else is inherited
 * unchanged.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class CloudGameLandSpaceWebActivity extends BaseCloudGameActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cloudgame_landspace_web;
    }

}
