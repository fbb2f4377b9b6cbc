/*
 * Runnable that resumes a SaaS play session based on the current network. It hides the loading
 * layout first. On Wi-Fi it reconnects at once. On another connection it reconnects with a toast
 * once the warning has been shown, or shows the warning the first time. With no connection it
 * reports state "9".
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ToastUtils2;

class SaasReconnectTask implements Runnable {
    final BaseSaasPlayActivity activity;

    SaasReconnectTask(BaseSaasPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This check comes first because every later branch calls into the controller.
        if (activity.controller == null || activity.destroyed) return;
        activity.loadingLayout.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkConnected()) {
            if (NetworkUtil.isWifi()) {
                // On Wi-Fi it reconnects at once.
                LogUtil.info("CloudGameActivity", "4G网络切到wife开始进行断网重连");
                if (activity.controller == null) return;
                if (activity.videoView == null || activity.destroyed) return;
                activity.controller.closeDialogs();
                activity.onConnected();
                if (activity.videoView == null) return;
                // lastStartTime is stamped immediately before reconnection begins.
                activity.lastStartTime = System.currentTimeMillis();
                activity.videoView.reconnection();
                return;
            }
            // mobileDataWarned lives on the AppConfig instance, so only the first non-Wi-Fi
            // reconnect shows the warning. Later ones reconnect with a toast.
            if (AppConfig.getInstance().mobileDataWarned) {
                ToastUtils2.showWifi4gTip();
                activity.controller.closeDialogs();
                activity.onConnected();
                if (activity.videoView == null) return;
                activity.lastStartTime = System.currentTimeMillis();
                activity.videoView.reconnection();
            } else {
                // First time on this network: warn instead of reconnecting
                AppConfig.getInstance().mobileDataWarned = true;
                // On this first-warning path no reconnection starts. The controller is told
                // mobileDataWarned and receives state "55".
                activity.showReconnectTip();
                activity.controller.closeDialogs();
                activity.controller.mobileDataWarned = true;
                activity.controller.handleStateChange("55", "", "", "", "");
            }
        } else {
            if (activity.controller == null) return;
            // With no network, the controller gets state "9" and no reconnection is attempted.
            activity.controller.handleStateChange("9", "", "", "", "");
        }
    }
}
