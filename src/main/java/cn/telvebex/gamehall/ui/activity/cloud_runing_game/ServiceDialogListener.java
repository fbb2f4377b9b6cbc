/*
 * Handles the buttons of the activity's error dialog. Option 1 closes the page only when the
 * network is connected. Any other option opens the customer service screen and then closes the
 * page.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.ui.activity.user.CustomerServiceActivity;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class ServiceDialogListener implements TipDialog.OnOptionClickListener {
    final BaseCircuitActivity activity;

    ServiceDialogListener(BaseCircuitActivity a) { this.activity = a; }

    @Override
    public void onOptionClick(int option){
        if (option == 1){
            // While offline, the method returns after the toast, so the error dialog stays open
            // and the page is not finished.
            if (!NetworkUtil.isConnected()) {
                ToastUtils2.showStyled(activity.getString(R.string.net_disconnect_check));
                return;
            }
            activity.errorDialog.dismiss();
        }else{
            activity.errorDialog.dismiss();
            Intent crudeIntent = new Intent(activity,CustomerServiceActivity.class);
            activity.startActivity(crudeIntent);
        }
        // Reached by every path except the offline one, so the page always closes once the dialog
        // is dismissed.
        activity.finishPage();
    }
}
