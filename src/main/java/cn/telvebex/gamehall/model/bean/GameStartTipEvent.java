package cn.telvebex.gamehall.model.bean;

/**
 * 低版本提示后关闭加载页
 */
public class GameStartTipEvent {
}
