/*
 * Routes clicks from the TipDialog held in the launcher's currentDialog. Any click outside the
 * checkbox area dismisses the dialog. The checkbox state is read from the ImageView tag before
 * branching, so a refuse, agree or close click passes the current remember choice into startStage,
 * where 1 agrees and 2 refuses. A click on the checkbox area only toggles the tag and its image.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.view.View;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.entity.ComtipDialogSourceEnty;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

class DialogClickListener implements TipDialog.OnSourceClickListener {
    final CloudGameLauncher host;
    final GameDetail detail;

    DialogClickListener(CloudGameLauncher host, GameDetail detail) {
        this.host = host;
        this.detail = detail;
    }

    @Override
    public void onSourceClick(ComtipDialogSourceEnty source) {
        // The checkbox area is exempt so the user can toggle it while the dialog stays open.
        if (source.mViewId != R.id.check_box_click_view) host.currentDialog.dismiss();
        View view1 = host.currentDialog.findView(R.id.dialog_button_checkbox);
        // a tag of 2 marks the checkbox as checked
        boolean remember = false;
        if (view1 instanceof ImageView) {
            ImageView checkView = (ImageView) view1;
            Object tag = checkView.getTag();
            // Any tag other than the Integer 2, including no tag at all, counts as unchecked.
            remember = tag instanceof Integer && ((Integer) tag).intValue() == 2;
        }
        if (source.mViewId == R.id.dialog_button1_id) {
            LogUtil.log("CloudGameActivity ", "拒绝");
            host.startStage(2, detail, true, remember);

        } else if (source.mViewId == R.id.dialog_button2_id) {
            LogUtil.log("CloudGameActivity ", "同意");
            host.startStage(1, detail, true, remember);

        } else if (source.mViewId == R.id.dialog_close) {
            LogUtil.log("CloudGameActivity ", "关闭");
            // Closing with the box checked is sent as a refusal (2) with the toast flag false.
            // Closing with it unchecked just ends loading and reports failure.
            if (remember) {
                host.startStage(2, detail, false, remember);
            } else {
                host.cancelLoading();
                host.notifyLoadFailed();
            }
        } else if (source.mViewId == R.id.check_box_click_view) {
            if (view1 instanceof ImageView) {
                ImageView checkView = (ImageView) view1;
                Object tag = checkView.getTag();
                // The tag toggles between 2 (checked) and 1 (unchecked). On an untagged view, the
                // first click sets it to checked.
                if (tag instanceof Integer && ((Integer) tag).intValue() == 2) {
                    checkView.setTag(1);
                    checkView.setImageResource(R.mipmap.migu_checkbox_vip_unchecked);
                } else {
                    checkView.setTag(2);
                    checkView.setImageResource(R.mipmap.migu_checkbox_vip_checked);
                }
            }
        }

    }
}
