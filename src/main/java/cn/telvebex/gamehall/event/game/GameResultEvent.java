package cn.telvebex.gamehall.event.game;

/** 游戏启动结果，关闭线路页。 */
public class GameResultEvent {
}
