/*
 * Generic response envelope; subclasses fix T to their payload type, as the login and play
 * responses do.
 */
package cn.telvebex.gamehall.model.bean.rsp;

/**
 * 接口统一返回：returnCode 为 "000000" 表示成功
 */
public class BaseRspBean<T> {

    public String returnCode;
    public String message;
    public T resultData;
}
