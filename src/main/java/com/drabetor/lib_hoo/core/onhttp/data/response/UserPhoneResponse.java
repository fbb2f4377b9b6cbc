/*
 * Envelope whose data holds phone and phoneArea, plus a boxed Boolean and a nickname for each of
 * wx and qq.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class UserPhoneResponse extends BaseData {
    public Data data;

    public class Data {
        public String phone;
        public String phoneArea;
        public Boolean wx;
        public String wxNickname;
        public Boolean qq;
        public String qqNickname;
    }
}
