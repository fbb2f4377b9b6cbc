/*
 * Drives the in-game anti-addiction panel through views and VIP info held by the play activity:
 * start fills and reveals it, a tap on the tip opens the verification page, and the listener
 * callbacks either hide the panel or replace the tip text.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game.realname;

import android.view.View;

import cn.telvebex.gamehall.ui.activity.cloud_runing_game.BasePlayGameActivity;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

/**
 * 游戏内实名认证面板：显示防沉迷提示，点提示去认证。
 */
public class RealNameHelper implements RealNameListener {

    private final BasePlayGameActivity activity;

    public RealNameHelper(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    public void start() {
        // When the layout has no panel, start does nothing and the panel stays unset up.
        if (activity.realNameLayout == null) {
            return;
        }
        activity.realNameTip.setText(CloudGamePlayManager.buildAntiAddictTip(activity.vipInfo));
        activity.realNameTip.setOnClickListener(v -> AppUtils2.openBodyPage(activity));
        activity.realNameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClose() {
        activity.realNameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onVerify(String code, String msg) {
        activity.realNameTip.setText(msg);
    }
}
