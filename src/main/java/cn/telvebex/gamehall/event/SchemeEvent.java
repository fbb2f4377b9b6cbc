package cn.telvebex.gamehall.event;

/** 外部 scheme 打开，关闭游戏页。 */
public class SchemeEvent {
}
