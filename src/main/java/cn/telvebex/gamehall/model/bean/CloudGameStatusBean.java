/*
 * Request body fields, all strings including the timestamp, for the cloud save status query.
 */
package cn.telvebex.gamehall.model.bean;

/**
 * 云存档状态查询请求
 */
public class CloudGameStatusBean {

    public String bid;
    public String uid;
    public String gameId;
    public String source;
    public String timestamp;
    public String token;
}
