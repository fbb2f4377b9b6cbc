/*
 * Single-flag payload: true means the app has just gone to the background.
 */
package cn.telvebex.gamehall.model;

/**
 * 应用切到后台 / 回到前台
 */
public class ApplicationBackgroundOrForegroundEvent {

    public boolean isBackground;
}
