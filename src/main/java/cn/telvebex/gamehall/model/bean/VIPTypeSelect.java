/*
 * Two int codes for membership: 1 for a non-member and 2 for a member.
 */
package cn.telvebex.gamehall.model.bean;

public class VIPTypeSelect {
    /**
     * 非会员
     */
    public static final int NO_VIP = 1;

    /**
     * 会员
     */
    public static final int VIP = 2;
}
