/*
 * Envelope whose data carries one initDate string.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class WalletDateResponse extends BaseData {
    public Data data;


    public class Data {
        public String initDate;
    }
}
