/*
 * Concrete BaseSaasPlayActivity whose pre-create hook does nothing and which reports the inherited
 * gameSource field as its play source.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

/**
 * Uses the aty_saas_play layout.
 */
public class SAASPlayActivity extends BaseSaasPlayActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_saas_play;
    }

    @Override
    protected void prepareBeforeCreate() {
    }

    @Override
    protected int getPlaySource() {
        return gameSource;
    }
}
