/*
 * Concrete BaseSaasPlayActivity that differs from SAASPlayActivity only in its aty_saas_play_land
 * layout. Its pre-create hook is empty and its play source is gameSource.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class SAASPlayLandScapeActivity extends BaseSaasPlayActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.aty_saas_play_land;
    }

    @Override
    protected void prepareBeforeCreate() {
    }

    @Override
    protected int getPlaySource() {
        return gameSource;
    }
}
