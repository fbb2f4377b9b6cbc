package cn.telvebex.gamehall.util.timer;

/**
 * ScheduledTimer 的回调：每个周期 onTick，达到最大次数后 end。
 */
public interface TimerListener {
    void onTick(int tick);

    void end();
}
