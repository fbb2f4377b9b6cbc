/*
 * Screen size helpers read from the application context's display metrics, plus window flags for
 * full-screen and immersive modes. Width and height here do not depend on orientation: width is
 * the shorter side and height the longer.
 */
package cn.telvebex.gamehall.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕尺寸与全屏工具
 */
public final class ScreenUtil {

    /** 设计稿宽度（px），scaleToScreen 按屏宽等比缩放 */
    private static final float DESIGN_WIDTH = 1080f;

    private static DisplayMetrics metrics() {
        return AppContextHolder.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Rounds to nearest: density 2.75 and 10 dp give 27.5 + 0.5, truncated to 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static float scaleToScreen(float value) {
        // Scales by the short side: with 720 px, a value of 100 becomes 100 × 720 / 1080 ≈ 66.7.
        return value * getScreenWidth() / DESIGN_WIDTH;
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Math.min(getDisplayWidth(), getDisplayHeight());
    }

    public static int getScreenHeight() {
        return Math.max(getDisplayWidth(), getDisplayHeight());
    }

    private static DisplayMetrics realMetrics() {
        DisplayMetrics real = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppContextHolder.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        // Real metrics cover the whole physical display, including areas the app's display metrics
        // leave out for system bars.
        wm.getDefaultDisplay().getRealMetrics(real);
        return real;
    }

    public static int getRealWidth() {
        return realMetrics().widthPixels;
    }

    public static boolean hasNavigationBar() {
        DisplayMetrics real = realMetrics();
        // A larger real size in either dimension is taken as room held by a navigation bar.
        return real.heightPixels > getDisplayHeight() || real.widthPixels > getDisplayWidth();
    }

    public static void hideSystemUi(Window window) {
        // Immersive sticky lets bars swiped into view hide again by themselves, and the layout
        // flags keep content laid out behind the bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setTranslucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
