/*
 * Click listener that closes the WebPayActivity by calling finish, whichever view was clicked.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.view.View;

class WebPayExitListener implements View.OnClickListener {

    final WebPayActivity activity;

    WebPayExitListener(WebPayActivity wa) {
        activity = wa;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
