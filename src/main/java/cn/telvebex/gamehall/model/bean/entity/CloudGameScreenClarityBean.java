/*
 * Holds the current rate string returned after a clarity change.
 */
package cn.telvebex.gamehall.model.bean.entity;

/**
 * 切换清晰度结果
 */
public class CloudGameScreenClarityBean {

    public String cur_rate;
}
