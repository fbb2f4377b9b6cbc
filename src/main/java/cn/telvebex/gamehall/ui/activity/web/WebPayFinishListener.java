/*
 * Click listener that closes the WebPayActivity with finish; in the shown code it acts the same as
 * WebPayExitListener.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.view.View;

class WebPayFinishListener implements View.OnClickListener {

    final WebPayActivity activity;

    WebPayFinishListener(WebPayActivity wa) {
        activity = wa;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
