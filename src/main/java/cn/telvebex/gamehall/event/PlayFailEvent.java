package cn.telvebex.gamehall.event;

/** 启动游戏失败。 */
public class PlayFailEvent {
}
