/*
 * Holds one country name and its phone code as public strings; the no-arg constructor leaves both
 * null.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response.area;

public class AreaInfo {

    public String countryName;
    public String countryPhone;

    public AreaInfo() {
    }

    public AreaInfo(String countryName, String countryPhone) {
        this.countryName = countryName;
        this.countryPhone = countryPhone;
    }
}
