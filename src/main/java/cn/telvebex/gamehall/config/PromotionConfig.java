/*
 * Static first- and second-purchase offer switches and ids, false and null until assigned.
 */
package cn.telvebex.gamehall.config;

/**
 * 首充/二充优惠配置
 */
public class PromotionConfig {

    public static boolean firstPayOfferEnabled;
    public static String firstPayOfferId;
    public static boolean secondPayOfferEnabled;
    public static String secondPayOfferId;
}
