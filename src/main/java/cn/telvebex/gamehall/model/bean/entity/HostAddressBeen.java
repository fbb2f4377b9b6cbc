/*
 * One start parameter as a key name with its string content.
 */
package cn.telvebex.gamehall.model.bean.entity;

/**
 * 启动参数项
 */
public class HostAddressBeen {

    public String keyName;
    public String content;
}
