/*
 * Decides when an ObservableNestedScrollView has stopped scrolling. On each check message it
 * compares the current vertical offset with the one from the previous check, then either reports
 * idle or schedules another check.
 */
package cn.telvebex.gamehall.widget.scrollview;

import android.os.Handler;
import android.os.Message;

class ScrollCheckCallback implements Handler.Callback {

  final ObservableNestedScrollView view;

  private int lastY;

  ScrollCheckCallback(ObservableNestedScrollView view) {
    this.view = view;
    // MIN_VALUE marks "no previous sample", so the first check after a reset always reschedules.
    this.lastY = Integer.MIN_VALUE;
  }

  @Override public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        int y = view.getScrollY();
        view.log("handleMessage, lastY = " + lastY + ", y = " + y);
        // Two checks reading 300 then 300 with no finger down give idle. Reading 300 then 340
        // stores 340 and checks again in 80 ms. Horizontal offset is not compared.
        if (!view.touched && lastY == y) {
          lastY = Integer.MIN_VALUE;
          view.setScrollState(ObservableNestedScrollView.SCROLL_STATE_IDLE);
        } else {
          lastY = y;
          view.scheduleScrollCheck();
        }
        return true;
      }
    }
    return false;
  }
}
