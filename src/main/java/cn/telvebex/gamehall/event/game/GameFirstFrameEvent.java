package cn.telvebex.gamehall.event.game;

/** 游戏画面首帧到达。 */
public class GameFirstFrameEvent {
}
