/*
 * Handles a tap on the back-to-game button: with network available it logs, asks the activity's
 * video view to return to the game, and hides the button.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;

class BackToGameClickListener implements View.OnClickListener {
    final BaseSaasPlayActivity activity;

    BackToGameClickListener(BaseSaasPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no network the tap does nothing, so the button stays visible and can be tapped
        // again.
        if (!NetworkUtil.isNetworkAvailable()) {
            return;
        }
        LogUtil.d("CloudGameActivity",
                "\u8fd4\u56de\u6e38\u620f\u754c\u9762");
        activity.videoView.backToGame();
        activity.backButton.setVisibility(View.GONE);
    }
}
