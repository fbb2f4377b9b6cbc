/*
 * Filters clicks so that onNoDoubleClick runs only when more than 600 ms have passed since the
 * last accepted click.
 */
package cn.telvebex.gamehall.model.listener;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    /**
     * 两次点击按钮之间的点击间隔不能少于600毫秒
     */
    private final static int MIN_CLICK_DELAY_TIME = 600;
    /**
     * Static, so one window is shared by every instance: an accepted click on one button blocks
     * clicks on any other button for 600 ms.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks leave the window where it was. For example, a click accepted at 1000
        // means a click at 1500 is ignored and one at 1601 runs.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(view);
        }
    }

    public abstract void onNoDoubleClick(View view);

}
