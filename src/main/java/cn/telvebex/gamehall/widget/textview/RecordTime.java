/*
 * Shows a countdown in milliseconds on a TextView, formatted by DurationFormatter, with the text
 * red below a threshold. setmCurrentTotaltime stores the total and gives the ScheduledTimer its
 * count in seconds, and start() runs the timer. Each onTick shows the current value, subtracts
 * tickInterval and notifies listeners. Once the value goes below zero, end() stops the timer,
 * shows zero a second later, and calls onFinish half a second after that.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;
import cn.telvebex.gamehall.util.timer.TimerListener;
import cn.telvebex.gamehall.widget.game.DurationFormatter;

public class RecordTime extends TextView implements TimerListener {
  private ScheduledTimer countDownTimer;
  private CountDownListener countDownListener;
  private TimeChangeListener timeChangeListener;
  /**
   * The value shown on each tick is taken before this is decreased.
   */
  private long currentTotalTime;// 剩余倒计时时间
  private String timeFormat = "mm分ss秒";
  /**
   * Text is red while the compared time is below this many ms; the default is one minute.
   */
  private int colorChangeTime = 60 * 1000;// 颜色改变时间，单位：毫秒
  public boolean enabled = false;
  private Handler handler = new Handler(Looper.getMainLooper());
  private int tickInterval = 1000;
  private boolean running;
  private String textColor = "#ffffff";
  private DurationFormatter timeFormatter = new DurationFormatter();

  public interface CountDownListener {

    void onFinish();

    /**
     * 每个刻度显示剩余多少毫秒
     */
    void onTick(long millisUntilFinished);
  }

  public interface TimeChangeListener {
    void onTimeChanged(long time);
  }

  public RecordTime(Context context) {
    this(context, null);
  }

  public RecordTime(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public RecordTime(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    createTimer();
  }

  private void createTimer() {
    // This runs in the constructor while currentTotalTime is still zero; setmCurrentTotaltime
    // later sets the real count through setMaxCount.
    countDownTimer = new ScheduledTimer(this, 1000, tickInterval, currentTotalTime);
  }

  private void notifyFinish() {
    if (null != countDownListener) {
      countDownListener.onFinish();
    }
  }

  private void resetDisplay() {
    setEndTimes(0);
    // onFinish is posted 500 ms after the zero display is set, so listeners act after the text
    // already reads zero.
    handler.postDelayed(this::notifyFinish, 500);
  }

  public void start() {
    if (running) {
      return;
    }
    if (null == countDownTimer) {
      return;
    }
    // Zero or negative time with a listener reports finish at once and stops. Without a listener,
    // the timer starts anyway.
    if (currentTotalTime <= 0) {
      if (null != countDownListener) {
        countDownListener.onFinish();
        stop();
        return;
      }
    }
    countDownTimer.start();
    running = true;
  }

  @Override public void onTick(int tick) {
    // The value is formatted before the subtraction. Starting at 5000 ms, ticks show 5000, 4000
    // down to 0, and after the tick that shows 0 the value is -1000 and end() runs.
    // timeChangeListener gets the value before the decrease; CountDownListener.onTick gets the
    // value after it.
    String time = timeFormatter.formatDuration(currentTotalTime, timeFormat);
    if (null != timeChangeListener) {
      timeChangeListener.onTimeChanged(currentTotalTime);
    }
    LogUtil.debug("test", "------------" + time + "----------" + currentTotalTime);
    currentTotalTime -= tickInterval;
    setText(time);
    // Colour uses the value after the decrease. With a 60000 threshold, the tick showing 60000
    // leaves 59000, so the 60000 is already drawn red.
    if (currentTotalTime < colorChangeTime) {
      setTextColor(Color.RED);
    } else {
      setTextColor(Color.parseColor(textColor));
    }
    if (currentTotalTime < 0) {
      LogUtil.debug("test", "=========================倒计时结束");
      end();
    } else {
      if (null != countDownListener) {
        countDownListener.onTick(currentTotalTime);
      }
    }
  }

  public void setListeners(CountDownListener countDownListener,
      TimeChangeListener timeChangeListener) {
    this.countDownListener = countDownListener;
    this.timeChangeListener = timeChangeListener;
  }

  public void stop() {
    if (null != countDownTimer) {
      LogUtil.debug("test", "停止倒计时");
      countDownTimer.cancel();
      running = false;
    }
  }

  public boolean isRunning() {
    return running;
  }

  @Override public void end() {
    stop();
    // The sequence is: stop now, resetDisplay after 1000 ms shows zero, then onFinish after
    // another 500 ms.
    handler.postDelayed(this::resetDisplay, 1000);
  }

  public long getmCurrentTotaltime() {
    return currentTotalTime;
  }

  /**
   * 直接显示剩余时间，不启动倒计时
   */
  public void setCurrentRemainTime(long currentRemainTime) {
    if (currentRemainTime < colorChangeTime) {
      setTextColor(Color.RED);
    } else {
      setTextColor(Color.parseColor(textColor));
    }

    setText(timeFormatter.formatDuration(currentRemainTime, timeFormat));
  }

  /**
   * 设置不走倒计时的时候显示的时间
   */
  public void setEndTimes(int endTime) {
    setText(timeFormatter.formatDuration(endTime, timeFormat));
    // 字体颜色
    if (endTime < colorChangeTime) {
      setTextColor(Color.RED);
    } else {
      setTextColor(Color.parseColor(textColor));
    }
  }

  public void setNeedChangeColorTime(int time) {
    colorChangeTime = time;
  }

  public void setTextColer(String color) {
    textColor = color;
  }

  public void setTimeFormentType(int flag) {
    // 0 picks the colon form; any other flag picks the minutes/seconds form.
    timeFormat = flag == 0 ? "mm:ss" : "mm分ss秒";
  }

  /**
   * 设置倒计时时间
   *
   * @param currentTotaltime 单位毫秒
   */
  public void setmCurrentTotaltime(long currentTotaltime) {
    // A negative input is clamped to zero. The zero path reports finish and stops, leaving
    // currentTotalTime and the timer count as they were.
    if (currentTotaltime <= 0) {
      currentTotaltime = 0;
    }
    String time = timeFormatter.formatDuration(currentTotaltime, timeFormat);
    setText(time);
    if (currentTotaltime <= 0) {
      setTextColor(Color.RED);
      setText(time);
      if (null != countDownListener) {
        countDownListener.onFinish();
      }
      stop();
      running = false;
      return;
    }
    if (currentTotaltime < colorChangeTime) {
      setTextColor(Color.RED);
    } else {
      setTextColor(Color.parseColor(textColor));
    }
    this.currentTotalTime = currentTotaltime;
    if (null == countDownTimer) {
      createTimer();
    }
    // Integer division gives whole seconds, so 90500 ms becomes a count of 90.
    countDownTimer.setMaxCount(currentTotaltime / 1000);
  }

  public void setmDownTime(CountDownListener countDownListener) {
    this.countDownListener = countDownListener;
  }
}
