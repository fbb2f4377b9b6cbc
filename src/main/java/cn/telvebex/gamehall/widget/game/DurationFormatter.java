/*
 * Turns a duration in milliseconds into a zero-padded minutes-and-seconds string. The suffix picks
 * the layout: "mm分ss秒" gives Chinese unit markers, and an empty, "mm:ss" or any other value gives
 * the colon form.
 */
package cn.telvebex.gamehall.widget.game;

import android.text.TextUtils;

/**
 * 时间格式化
 */

public class DurationFormatter {

    public String formatDuration(long millionSeconds, String suffix){
        String text = "";
        // Seconds are rounded, not truncated, so 5600 ms shows as 06; the rounding is done on the
        // whole duration, so 59600 ms shows as 01:00.
        long totalSeconds = Math.round(millionSeconds / 1000.0);
        // Minutes are never folded into hours, so 7,500,000 ms gives 125 minutes and prints as
        // 125:00; the padding below only adds a leading zero under 10.
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        String add1 = "";

        if(minutes < 10){
            add1 = "0";
        }

        if(TextUtils.isEmpty(suffix)){
           text = add1 + minutes + ":";
            if(seconds < 10){
                text = text + "0";
            }
            text = text + seconds;
        }else{
            switch (suffix){
                case "mm:ss":
                    text = add1 + minutes + ":";
                    if(seconds < 10){
                        text = text + "0";
                    }
                    text = text + seconds;
                    break;
                // For example 65000 ms becomes 1 minute 5 seconds and prints as 01分05秒.
                case "mm分ss秒":
                    text = add1 + minutes + "分";
                    if(seconds < 10){
                        text = text + "0";
                    }
                    text = text + seconds + "秒";
                    break;
                default:
                    text = add1 + minutes + ":";
                    if(seconds < 10){
                        text = text + "0";
                    }
                    text = text + seconds;
                    break;
            }

        }

        return text;
    }
}
