/*
 * Envelope whose data carries one int reasonType.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class RealLiveResponse extends BaseData {
    public Data data;


    public class Data {
        public int reasonType;
    }
}
