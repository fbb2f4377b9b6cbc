package cn.telvebex.gamehall.event.game;

/** 关闭云游戏相关页面。 */
public class CloudGameEvent {
}
