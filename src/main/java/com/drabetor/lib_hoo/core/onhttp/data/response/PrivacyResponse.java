/*
 * Envelope whose data carries the int hideMessageNotice.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class PrivacyResponse extends BaseData {
    public Data data;


    public class Data {
        public int hideMessageNotice;
    }
}
