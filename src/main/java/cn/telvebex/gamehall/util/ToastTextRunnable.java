/*
 * A Runnable that shows its text as a short toast through ToastUtils2; postShow posts it to the
 * main-thread handler.
 */
package cn.telvebex.gamehall.util;

import android.widget.Toast;

class ToastTextRunnable implements Runnable {
    final CharSequence text;
    ToastTextRunnable(CharSequence text){
        this.text = text;
    }

    @Override
    public void run() {
        ToastUtils2.showText(this.text , Toast.LENGTH_SHORT);
    }
}
