package cn.telvebex.gamehall.event;

/** 云游戏状态变化。 */
public class CloudStateEvent {
}
