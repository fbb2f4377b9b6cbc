/*
 * Receives the outcome of a CloudGameLauncher start for a BaseGameLoadingActivity, and does
 * nothing once that activity is destroyed. onReady shows the activity's error dialog with code 1.
 * onStart swaps in the new GameDetail while keeping some earlier launch settings, refreshes the
 * views and retries the start.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.cloudplay.CloudGameLauncher;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

/**
 * Loading页面获取游戏信息的回调。拿到游戏信息后更新 gameDetail 并继续启动流程。
 */
class LoadingCallback implements CloudGameLauncher.StartListener {

    final BaseGameLoadingActivity activity;

    LoadingCallback(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        if (activity.destroyed) {
            return;
        }
        activity.showErrorDialog(1, activity);
    }

    @Override
    public void onStart(GameDetail detail) {
        if (activity.destroyed) {
            return;
        }
        if (activity.flowButton != null) {
            activity.flowButton.setVisibility(View.GONE);
        }
        GameDetail previous = activity.gameDetail;
        // cloudMode and downloadUrl are kept from the previous detail whenever one exists. For
        // example, a previous cloudMode of 2 and a new one of 0 leaves 2, while with no previous
        // detail the new values stay.
        int cloudMode = previous != null ? previous.cloudMode : detail.cloudMode;
        String downloadUrl = previous != null ? previous.downloadUrl : detail.downloadUrl;
        activity.gameDetail = detail;
        activity.gameDetail.cloudMode = cloudMode;
        activity.gameDetail.downloadUrl = downloadUrl;
        AppConfig2.getInstance().currentGame = activity.gameDetail;
        activity.updateGameDetailViews(activity.gameDetail);
        // cloudGameType is recomputed from the new detail before retryGameStart, so the retry uses
        // the updated type.
        activity.cloudGameType = CloudGamePlayManager.getCloudGameType(activity.gameDetail);
        activity.retryGameStart();
    }
}
