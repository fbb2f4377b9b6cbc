/*
 * Pairs a download URL string with an integer usePosition, both as public fields.
 */
package cn.telvebex.gamehall.model.bean.app;

public class AddressBean {
    public String downloadUrl;

    public int usePosition;
}
