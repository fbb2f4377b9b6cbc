/*
 * Turns millisecond durations into minute-second text and "HH:mm" strings into minutes since
 * midnight.
 */
package cn.telvebex.gamehall.util.timer;

import cn.telvebex.gamehall.widget.game.DurationFormatter;

/**
 * 时长与时刻的格式化。
 */
public class TimeFormatter {

    /** 毫秒 → "mm分ss秒"。 */
    public static String format(long ms) {
        return new DurationFormatter().formatDuration(ms, "mm分ss秒");
    }

    /** "HH:mm" → 当天的分钟数；格式不对时为 0。 */
    public static int toMinutes(String hhmm) {
        try {
            String[] parts = hhmm.trim().split(":");
            // "09:30" gives 9*60+30 = 570; null, a missing colon or a non-number throws and falls
            // to 0.
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (Exception e) {
            return 0;
        }
    }
}
