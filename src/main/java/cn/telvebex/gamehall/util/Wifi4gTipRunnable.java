/*
 * A Runnable that shows a long toast at the top of the screen, with the network change tip text in
 * the net_change_for_4g_tip layout; ToastUtils2.showWifi4gTip posts it to the main thread.
 */
package cn.telvebex.gamehall.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvebex.gamehall.R;

class Wifi4gTipRunnable implements Runnable {
    @Override
    public void run() {
        // A local Toast, not ToastUtils2's shared field, so ToastUtils2.cancel cannot hide it.
        Toast toast = new Toast(AppContextHolder.getAppContext());
        // 加载布局
        final TextView tv = (TextView) LayoutInflater.from(AppContextHolder.getAppContext()).inflate(R.layout.net_change_for_4g_tip, null);
        tv.setText(AppContextHolder.getAppContext().getString(R.string.runing_game_wifi_change_4g));
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }
}
