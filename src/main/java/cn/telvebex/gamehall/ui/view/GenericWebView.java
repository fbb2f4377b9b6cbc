/*
 * WebView that reports its vertical scroll offset to an optional ScrollCallBack on every scroll
 * change. Only one callback is held; setScrollChangedCallBack replaces it, and passing null stops
 * the reports.
 */
package cn.telvebex.gamehall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class GenericWebView extends WebView {
    ScrollCallBack scrollCallBack;

    public GenericWebView(Context context) {
        super(context);
    }

    public GenericWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallBack != null) {
            // Only the new top offset t is passed on; horizontal and previous offsets are dropped.
            scrollCallBack.onScrolled(t);
        }
    }

    public void setScrollChangedCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    public interface ScrollCallBack {
        void onScrolled(int scrolly);
    }
}
