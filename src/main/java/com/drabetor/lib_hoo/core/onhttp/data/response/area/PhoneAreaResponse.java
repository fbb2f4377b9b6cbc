/*
 * Models a country-list reply as groups, each with a pingYing label and its list of countries, on
 * top of the shared BaseData response fields. The nested AreaInfo has the same two fields as the
 * standalone AreaInfo but is a separate type, and the area adapters use this nested one.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response.area;

import com.drabetor.lib_hoo.core.onhttp.data.response.BaseData;

import java.util.ArrayList;

public class PhoneAreaResponse extends BaseData {

    public ArrayList<Data> data;


    public static class Data {
        public String pingYing;
        public ArrayList<AreaInfo> countryList;

        public Data() {
        }

        public Data(String pingYing, ArrayList<AreaInfo> countryList) {
            this.pingYing = pingYing;
            this.countryList = countryList;
        }

        public static class AreaInfo {
            public String countryName;
            public String countryPhone;

            public AreaInfo() {
            }

            public AreaInfo(String countryName, String countryPhone) {
                this.countryName = countryName;
                this.countryPhone = countryPhone;
            }
        }
    }
}
