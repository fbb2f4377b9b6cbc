package cn.telvebex.gamehall.event.game;

/** 游戏结束（切线路时由线路页接收）。 */
public class GameFinishEvent {
}
