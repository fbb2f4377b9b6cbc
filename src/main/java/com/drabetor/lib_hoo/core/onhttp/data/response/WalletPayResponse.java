/*
 * Envelope whose data carries one result string.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class WalletPayResponse extends BaseData {
    public Data data;


    public class Data {
        public String result;
    }
}
