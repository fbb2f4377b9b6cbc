/*
 * Envelope whose data carries name, idCardNumber and avatar strings.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class RealResponse extends BaseData {
    public Data data;

    public class Data {

        public String name;
        public String idCardNumber;
        public String avatar;
    }
}
