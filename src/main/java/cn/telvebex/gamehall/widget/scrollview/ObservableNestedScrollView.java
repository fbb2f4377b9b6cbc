/*
 * Tracks the scroll state of a NestedScrollView as idle, dragging or settling, and reports each
 * state change and each scroll step to listeners. A finger-down seen in onInterceptTouchEvent sets
 * the shared touched flag. An up or cancel seen in dispatchTouchEvent or onTouchEvent clears the
 * flag and schedules a check. onScrollChanged picks dragging while touched and settling otherwise.
 * ScrollCheckCallback runs on the main looper 80 ms after the latest schedule and sets idle once
 * the vertical offset stops changing with no finger down.
 */
package cn.telvebex.gamehall.widget.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 支持监听滚动状态变化的 NestedScrollView.
 *
 */
public class ObservableNestedScrollView extends NestedScrollView {

  /**
   * These are the state values passed to onScrollStateChanged; ScrollCheckCallback sets IDLE, and
   * onScrollChanged sets DRAGGING or SETTLING.
   */
  static final int SCROLL_STATE_IDLE = 0;
  static final int SCROLL_STATE_DRAGGING = 1;
  static final int SCROLL_STATE_SETTLING = 2;

  /**
   * 滚动状态变化监听.
   */
  public interface ScrollStateListener {

    /**
     * 滚动状态变化了.
     *
     * @param newState 新状态
     */
    void onScrollStateChanged(ObservableNestedScrollView nestedScrollView, int newState);

    void onScrolled(ObservableNestedScrollView nestedScrollView, boolean touched, int l, int t,
        int oldl, int oldt);

  }

  /**
   * 滚动监听接口
   */
  public interface ScrollViewListener {

    void onScrollChanged2(ObservableNestedScrollView scrollView, int l, int t, int oldl, int oldt);
  }

  /**
   * Package-visible so ScrollCheckCallback can read it; it is true from ACTION_DOWN until
   * ACTION_UP or ACTION_CANCEL.
   */
  boolean touched = false;

  private int scrollState = SCROLL_STATE_IDLE;

  /**
   * Its only message, what = 1, is handled by ScrollCheckCallback, and scheduleScrollCheck keeps
   * at most one such message pending.
   */
  private final Handler handler = new Handler(Looper.getMainLooper(), new ScrollCheckCallback(this));

  private ScrollStateListener stateListener;
  private ScrollViewListener scrollListener;

  public ObservableNestedScrollView(Context context) {
    super(context);
  }

  public ObservableNestedScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ObservableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
    // avoid child requestRectangleOnScreen causing scrolling.
    return 0;
  }

  /**
   * 手指按下时标记为 touched.
   */
  @Override public boolean onInterceptTouchEvent(MotionEvent event) {
    // The down is recorded before super decides on interception, so a drag that starts over a
    // child still counts as touched.
    handleTouchDown(event);
    return super.onInterceptTouchEvent(event);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent event) {
    // Every UP or CANCEL passes through here, including those a child consumes.
    handleTouchEnd(event);
    return super.dispatchTouchEvent(event);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // An up or cancel that reaches here has already passed dispatchTouchEvent, so handleTouchEnd
    // may run twice; the second call only reschedules the same check.
    handleTouchEnd(event);
    return super.onTouchEvent(event);
  }

  @CallSuper @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (null != scrollListener) {
      scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
    }
    log(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d", touched, oldl,
        l, oldt, t));
    // A scroll while the finger is down gives DRAGGING. A fling after lifting gives SETTLING and
    // pushes the idle check back 80 ms on every frame, so idle comes only after movement stops.
    if (touched) {
      setScrollState(SCROLL_STATE_DRAGGING);
    } else {
      setScrollState(SCROLL_STATE_SETTLING);
      scheduleScrollCheck();
    }
    if (stateListener != null) {
      // onScrolled comes after any state change, so a listener already sees the new state when it
      // gets these offsets.
      stateListener.onScrolled(this, touched, l, t, oldl, oldt);
    }
  }

  /**
   * The same listener receives both state changes and per-step onScrolled calls; null removes it.
   */
  @CallSuper public void setOnScrollListener(@Nullable ScrollStateListener scrollStateListener) {
    stateListener = scrollStateListener;
  }

  /**
   * 设置滚动的监听
   */
  public void setScrollViewListener(@Nullable ScrollViewListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  /**
   * MotionEvent.ACTION_UP 或 MotionEvent.ACTION_CANCEL 时取消 touched 标记，并开始检查滚动是否停止
   */
  private void handleTouchEnd(@NonNull MotionEvent event) {
    final int action = event.getAction();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      log("handleEvent, action = " + event.getAction());
      touched = false;
      scheduleScrollCheck();
    }
  }

  /**
   * The body is empty, so log calls here and in ScrollCheckCallback only build their message
   * strings.
   */
  void log(String message) {
  }

  /**
   * 延迟检查滚动位置是否已经不再变化
   */
  final void scheduleScrollCheck() {
    // Removing the pending message first means repeated calls delay the check instead of stacking
    // several checks.
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, 80);
  }

  private void handleTouchDown(@NonNull MotionEvent event) {
    final int action = event.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      log("handleEvent, action = " + event.getAction());
      touched = true;
    }
  }

  final void setScrollState(int state) {
    // This guard makes listeners hear each transition once, even though onScrollChanged calls this
    // on every frame.
    if (scrollState != state) {
      log(String.format("---- onScrollStateChanged, state: %d --> %d", scrollState, state));
      scrollState = state;
      if (stateListener != null) stateListener.onScrollStateChanged(this, state);
    }
  }
}
