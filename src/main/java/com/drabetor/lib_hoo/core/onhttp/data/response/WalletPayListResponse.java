/*
 * Paged list: data holds the counters current, pages, size and total, plus records. Each record
 * has amount and recharge strings, an int source and a creation time.
 */
package com.drabetor.lib_hoo.core.onhttp.data.response;

import java.util.ArrayList;

public class WalletPayListResponse extends BaseData {
    public Data data;


    public class Data {
        public int current;
        public int pages;
        public int size;
        public int total;

        public ArrayList<ItemPayInfo> records;

        public class ItemPayInfo {
            public String amount;
            public String amountCount;
            public String rechargeAmount;
            public String rechargeAmountCount;
            public int source;
            /**
             * This is boxed, so it stays null when the record omits it.
             */
            public Long createTime;
        }
    }
}
