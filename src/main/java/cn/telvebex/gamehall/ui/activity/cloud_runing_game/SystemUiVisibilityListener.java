/*
 * Reapplies full-screen flags to the window's decor view on every system UI visibility change. The
 * incoming visibility value is not read; the same flags for the API level are set each time.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.os.Build;
import android.view.View;
import android.view.Window;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final Window window;

    SystemUiVisibilityListener(Window window) {
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // API 19 and above adds IMMERSIVE_STICKY, so bars revealed by a swipe hide again on their
        // own. Older versions lack that flag and add LOW_PROFILE instead, with the same hide and
        // layout flags in both cases.
        int uiOptions = Build.VERSION.SDK_INT >= 19 ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN :
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }
}
