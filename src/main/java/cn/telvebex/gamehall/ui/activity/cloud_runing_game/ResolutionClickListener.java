package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Context;
import android.view.View;

import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;

/**
 * The clarity tip's button on the x86/H5 page opens the settings dialog.
 */
class ResolutionClickListener extends NoDoubleNetClickListener {
    final BaseCloudGameActivity activity;

    ResolutionClickListener(BaseCloudGameActivity activity, Context context, boolean checkNetwork) {
        super(context, checkNetwork);
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        activity.showSettingDialog();
    }
}
