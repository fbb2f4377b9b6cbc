/*
 * Envelope whose data holds version, updateUrl and updateDesc, plus the int fields updateStatus
 * and type.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class VersionResponse extends BaseData {
    public Data data;

    public class Data {
        public String version;
        public String updateUrl;
        public String updateDesc;
        public int updateStatus;
        public int type;
    }
}
