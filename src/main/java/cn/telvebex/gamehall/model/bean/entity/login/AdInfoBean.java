/*
 * Plain holder of seven public string fields for an ad entry, without logic.
 */
package cn.telvebex.gamehall.model.bean.entity.login;

public class AdInfoBean {

    public String id;
    public String name;
    public String adverImg;
    public String adverUrl;
    public String adverTime;
    public String adverSkip;
    public String shareId;
}
