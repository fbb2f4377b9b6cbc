package cn.telvebex.gamehall.event.game;

/** 回到正在运行的游戏。 */
public class ResumeGameEvent {
}
