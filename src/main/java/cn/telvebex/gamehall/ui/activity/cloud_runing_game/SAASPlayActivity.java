package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

/**
 * Uses the aty_saas_play layout and delegates launching to launchPlayActivity.
 */
public class SAASPlayActivity extends BaseSaasPlayActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_saas_play;
    }

    @Override
    protected void launchPlay() {
        super.launchPlayActivity();
    }
}
