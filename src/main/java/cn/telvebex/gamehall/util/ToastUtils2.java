/*
 * Shows toasts through one shared Toast field, cancelling the previous toast before each new one.
 * Style lives in static fields: setPosition sets gravity and offsets, and a custom view, text
 * color and background each count as unset while they hold their sentinel values. show,
 * showResource and showStyled build the toast on the calling thread, while showAt, postShow and
 * showWifi4gTip post to a main-looper Handler. AppContextHolder.init must run before this class
 * loads, because a field initializer reads the application context.
 */
package cn.telvebex.gamehall.util;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvebex.gamehall.R;

import java.lang.ref.WeakReference;

/**
 * Toast 统一管理类
 */
public final class ToastUtils2 {

    // 显示位置的布局
    private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int xOffset = 0;
    /**
     * Converts 64 dp to pixels and rounds; for example, density 2.75 gives 64 * 2.75 + 0.5 =
     * 176.5, which truncates to 176.
     */
    private static int yOffset = (int) (64 * AppContextHolder.getAppContext().getResources().getDisplayMetrics().density + 0.5);

    // 背景颜色，0x12000000 表示未设置
    private static int backgroundColor = 0x12000000;
    // 背景资源
    private static int backgroundRes = -1;

    private static int textColor = 0x12000000;
    // 自定义的toast view
    private static WeakReference<View> viewRef;


    /**
     * Only the latest toast is kept, which lets cancel hide it before the next one appears.
     */
    private static Toast toast;


    /**
     * Bound to the main looper, so posted toasts show on the UI thread whichever thread makes the
     * post.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 取消吐司显示
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }


    /**
     * 显示Toast (通过资源id加载字符串)
     *
     * @param resId 字符串资源id
     */
    public static void showResource(int resId) {
        // Resets the position on every call, overriding any earlier setPosition.
        setPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        showResourceFor(resId, Toast.LENGTH_LONG);
    }

    /**
     * 显示Toast (通过资源id加载字符串)
     *
     * @param resId    字符串资源id
     * @param duration Toast显示时间
     */
    private static void showResourceFor(int resId, int duration) {
        // getText may return styled text, and toString drops its spans before the toast is shown.
        CharSequence text = AppContextHolder.getAppContext().getResources().getText(resId);
        showText(text.toString(), duration);
    }

    /**
     * 设置显示位置
     */
    public static void setPosition(int gravity, int xOffset, int yOffset) {
        ToastUtils2.gravity = gravity;
        ToastUtils2.xOffset = xOffset;
        ToastUtils2.yOffset = yOffset;
    }
    /**
     * 显示吐司Toast
     *
     * @param text message
     */
    public static void show(CharSequence text) {
        setPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        showText(text,Toast.LENGTH_LONG);
    }


    /**
     * 显示Toast
     *
     * @param text     message
     * @param duration Toast显示时间
     */
    static void showText(CharSequence text, int duration) {
        cancel();
        boolean isAdded = false;
        // 显示自定义View
        if (viewRef != null) {
            // The weakly held custom view is used only while it is still alive; otherwise a plain
            // text toast is built.
            View view = viewRef.get();
            if (view != null) {
                toast = new Toast(AppContextHolder.getAppContext());
                toast.setView(view);
                toast.setDuration(duration);
                isAdded = true;
            }
        }
        if (!isAdded) {
            // 字体颜色：未设置时使用默认颜色
            if (textColor != 0x12000000) {
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new ForegroundColorSpan(textColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // makeText starts with empty text so that setText can apply the colored
                // SpannableString.
                toast = Toast.makeText(AppContextHolder.getAppContext(), "", duration);
                toast.setText(ss);
            } else {
                toast = Toast.makeText(AppContextHolder.getAppContext(), "", duration);
                toast.setText(text);
            }
        }
        // 取出toast 的view
        View view = toast.getView();
        // 背景：当设置了背景资源，优先用，否则用backgroundColor
        if (backgroundRes != -1) {
            view.setBackgroundResource(backgroundRes);
        } else if (backgroundColor != 0x12000000) {
            view.setBackgroundColor(backgroundColor);
        }
        // The vertical offset here is always ScreenUtil.dpToPx(100), whatever yOffset holds, so
        // the y value from setPosition reaches only showStyled.
        toast.setGravity(gravity, xOffset, ScreenUtil.dpToPx(100.0F));
        toast.show();
    }

    /**
     * 自定义view显示吐司Toast
     *
     * @param text     message
     * @param gravity  toast显示位置
     */
    public static void showAt(final CharSequence text, final int... gravity) {
        // Null or empty text returns before anything is posted.
        if(TextUtils.isEmpty(text)){
            return;
        }
        handler.post(()->{
            showCustomView(text, gravity);
        });
    }

    /**
     * @param text     message
     * @param gravity  toast显示位置
     */
    private static void showCustomView(CharSequence text,int[] gravity){
        cancel();
        toast = new Toast(AppContextHolder.getAppContext());
        // 加载布局
        final TextView tv = (TextView) LayoutInflater.from(AppContextHolder.getAppContext()).inflate(R.layout.text_type_toastutils, null);
        tv.setText(text);
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_LONG);
        // Only the first vararg element is used as gravity; with none, the toast goes to the top,
        // and the offsets are zero either way.
        if (gravity != null && gravity.length > 0) {
            toast.setGravity(gravity[0], 0, 0);
        } else {
            toast.setGravity(Gravity.TOP, 0, 0);
        }
        toast.show();
    }
    /**
     * 显示吐丝
     * @param text
     */
    public static void showStyled(String text){
        // Runs on the caller's thread with top-centre gravity and long duration; it repeats
        // showText's steps but uses the stored offsets, which are 0 here.
        setPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            cancel();
            boolean isAdded = false;
            // 显示自定义View
            if (viewRef != null) {
                View view = viewRef.get();
                if (view != null) {
                    toast = new Toast(AppContextHolder.getAppContext());
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_LONG);
                    isAdded = true;
                }
            }
            if (!isAdded) {
                // 字体颜色：未设置时使用默认颜色
                if (textColor != 0x12000000) {
                    SpannableString ss = new SpannableString(text);
                    ss.setSpan(new ForegroundColorSpan(textColor), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    toast = Toast.makeText(AppContextHolder.getAppContext(), "", Toast.LENGTH_LONG);
                    toast.setText(ss);
                } else {
                    toast = Toast.makeText(AppContextHolder.getAppContext(), "", Toast.LENGTH_LONG);
                    toast.setText(text);
                }
            }
            // 取出toast 的view
            View view = toast.getView();
            // 背景：当设置了背景资源，优先用，否则用backgroundColor
            if (backgroundRes != -1) {
                view.setBackgroundResource(backgroundRes);
            } else if (backgroundColor != 0x12000000) {
                view.setBackgroundColor(backgroundColor);
            }
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
    }
    public static void showWifi4gTip() {
        // Wifi4gTipRunnable builds its own Toast, so cancel does not hide that tip.
        handler.post(new Wifi4gTipRunnable());
    }
    public static void postShow(CharSequence text) {
        // Posting moves the short toast onto the main thread for callers on other threads.
        handler.post(new ToastTextRunnable(text));
    }

}
