/*
 * Handles the buttons of the dialog shown when play time runs out. Option 1 only dismisses the
 * dialog. Other options either re-check the launch condition (status 110) or open the payment page
 * for a logged-in user. The page is finished in every case.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.os.Bundle;

import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class TimeLackDialogListener implements TipDialog.OnOptionClickListener {
    final BaseCircuitActivity activity;
    /**
     * Status type passed in by the creator; 110, 120 and 140 are the values given special handling
     * here.
     */
    final int statusType;
    final UserVipInfoBeen.ResultDataBean resultData;

    TimeLackDialogListener(BaseCircuitActivity a, int t, UserVipInfoBeen.ResultDataBean r) {
        this.activity = a; this.statusType = t; this.resultData = r;
    }

    @Override
    public void onOptionClick(int option){
        if (option == 1) {
            activity.errorDialog.dismiss();
        } else {
            activity.errorDialog.dismiss();
            if (statusType == 110) {
                CloudGamePlayManager.checkLaunchCondition(activity.gameDetail, activity, false);
            } else {
                activity.errorDialog.dismiss();
                // Statuses 120 and 140 never open the payment page, and neither does any status
                // when the user is not logged in.
                boolean simpleFlag = statusType == 120 || statusType == 140;
                if (!simpleFlag && LoginManager.getInstance().isLoggedIn()) {
                    Bundle growBundle = new Bundle();
                    growBundle.putString("playGame", "playGame");
                    CloudGamePlayManager.openPaymentPage(activity, growBundle, activity.gameDetail, resultData);
                }
            }
        }
        // Runs after every option, including option 1, so the page always closes.
        activity.finishPage();
    }
}
