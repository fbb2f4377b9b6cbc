package cn.telvebex.gamehall.event.game;

/** 播放页结束，切换线路。 */
public class SwitchEvent {
}
