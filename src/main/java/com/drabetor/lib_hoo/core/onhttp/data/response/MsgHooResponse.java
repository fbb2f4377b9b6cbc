/*
 * Paged message list: data holds the counters current, pages, size and total, plus records. Each
 * record has a title, content, image, jump type, jump source and send time.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

import java.util.ArrayList;

public class MsgHooResponse extends BaseData {
    public Data data;

    public class Data {
        public int current;
        public int pages;
        public int size;
        public int total;
        public ArrayList<ItemHooInfo> records;

        public class ItemHooInfo {
            public String content;
            public int jumpType;
            public String jumpSource;
            public String image;
            public String title;
            /**
             * This is boxed, so a record without a send time leaves null rather than 0.
             */
            public Long sendTime;

            public void getText() {
                if (content.contains("http")){

                }

            }
        }
    }
}
