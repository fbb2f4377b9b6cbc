/*
 * Runs a count-limited repeating task on the main thread. start() posts one Runnable after
 * delayMs, and that Runnable calls onTick with 0, 1, 2… every periodMs. On the run after the last
 * tick it calls end(). The running flag gates every run, and cancel() clears it.
 */
package cn.telvebex.gamehall.util.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程定时器：延迟 delayMs 后每 periodMs 回调一次 onTick，满 maxCount 次后回调 end。
 */
public class ScheduledTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimerListener listener;
    private final long delayMs;
    private final long periodMs;
    private long maxCount;
    private int tick;
    private boolean running;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // With delay 1000, period 500 and maxCount 2, onTick(0) fires at 1000 ms, onTick(1) at
            // 1500 and end() at 2000; maxCount 0 gives end() alone after the delay.
            if (tick >= maxCount) {
                running = false;
                listener.end();
                return;
            }
            listener.onTick(tick++);
            // Rechecked so a listener that cancels inside onTick stops the next post.
            if (running) {
                handler.postDelayed(this, periodMs);
            }
        }
    };

    public ScheduledTimer(TimerListener listener, long delayMs, long periodMs, long maxCount) {
        this.listener = listener;
        this.delayMs = delayMs;
        this.periodMs = periodMs;
        this.maxCount = maxCount;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        tick = 0;
        handler.postDelayed(tickTask, delayMs);
    }

    public void restart() {
        cancel();
        start();
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tickTask);
    }

    public void stop() {
        cancel();
    }

    public void setMaxCount(long maxCount) {
        this.maxCount = maxCount;
    }
}
