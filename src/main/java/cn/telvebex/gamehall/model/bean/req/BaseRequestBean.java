package cn.telvebex.gamehall.model.bean.req;

/**
 * 无参数请求，请求体为 {}
 */
public class BaseRequestBean {
}
