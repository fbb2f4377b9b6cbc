/*
 * Plain string holder for content identifiers and names, used as AdRequest's payload.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

public class CpContent {

    public String cpId;
    public String cpName;

    //广告id
    public String adId;

    public String gameName;
}
