/*
 * Clickable text span that runs the dialog callback's action when tapped and is drawn in the
 * color_00D792 resource color without an underline.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;

class LinkClickableSpan extends ClickableSpan {
    final CloudGamePlayManager.DialogCallback listener;
    final BaseActivity activity;

    LinkClickableSpan(CloudGamePlayManager.DialogCallback listener, BaseActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) listener.onAction();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link styling first, and the next two lines then override it.
        super.updateDrawState(ds);
        ds.setColor(activity.getResources().getColor(R.color.color_00D792));
        ds.setUnderlineText(false);
    }
}
