/*
 * Envelope whose data carries one pageContent string.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

public class AppH5Response extends BaseData {
    public AppH5 data;

    public class AppH5 {
        public String pageContent;
    }
}
