/*
 * Cloud save status reply, judged by its resCode rather than by a returnCode envelope.
 */
package cn.telvebex.gamehall.model.bean.rsp;

/**
 * 云存档状态接口返回：resCode 非空即成功
 */
public class CloudGameStatusResponse {

    public String resCode;
    public String resMessage;
}
