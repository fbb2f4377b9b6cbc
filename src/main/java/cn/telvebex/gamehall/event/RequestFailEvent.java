package cn.telvebex.gamehall.event;

/** SDK 接口请求失败 */
public class RequestFailEvent {
}
