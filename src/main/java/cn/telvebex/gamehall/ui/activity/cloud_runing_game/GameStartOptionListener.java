/*
 * Reacts to the buttons of a launch-error tip dialog for one error code. It dismisses the dialog
 * and finishes the loading page on every path. For any option other than 1 it may first re-check
 * the launch conditions or open the payment page.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.os.Bundle;

import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class GameStartOptionListener implements TipDialog.OnOptionClickListener {
    final BaseGameLoadingActivity activity;
    final int errorCode;

    GameStartOptionListener(BaseGameLoadingActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onOptionClick(int which) {
        // Option 1 only closes the dialog before the page finishes.
        if (which == 1) {
            activity.actionDialog.dismiss();
        } else {
            activity.actionDialog.dismiss();
            // Code 110 re-checks the launch conditions for the same game, passing false.
            if (errorCode == 110) {
                CloudGamePlayManager.checkLaunchCondition(activity.gameDetail, activity, false);
            } else {
                activity.actionDialog.dismiss();
                // Codes 120 and 140, and logged-out users, get no payment page; code 130 with a
                // logged-in user, for example, opens it.
                if (errorCode != 120
                        && errorCode != 140
                        && LoginManager.getInstance().isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("playGame", "playGame");
                    CloudGamePlayManager
                            .openPaymentPage(activity, bundle, activity.gameDetail, activity.vipInfo);
                }
            }
        }
        // No branch returns early, so the loading page closes whichever option was picked.
        activity.finishPage();
    }
}
