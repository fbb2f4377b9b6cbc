/*
 * Option handler for the exit tip dialog. Any option other than position 1 finishes the page and
 * applies the custom in/out transition animations. Every click, whichever option, dismisses the
 * dialog.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class ExitDialogListener implements TipDialog.OnOptionClickListener {
    final BaseGamePlayTimeFinishActivity activity;
    final TipDialog dialog;

    ExitDialogListener(BaseGamePlayTimeFinishActivity activity, TipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOptionClick(int position) {
        if (position != 1) {//退出
            activity.finishPage();
            activity.overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        }
        dialog.dismiss();
    }
}
