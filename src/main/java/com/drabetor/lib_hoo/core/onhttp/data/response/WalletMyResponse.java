package com.drabetor.lib_hoo.core.onhttp.data.response;

/**
 * Envelope whose data holds three int totals: currencyTotal, receivedCurrencyTotal and
 * surplusCurrencyTotal.
 */
public class WalletMyResponse extends BaseData {
    public Data data;


    public class Data {
        public int currencyTotal;
        public int receivedCurrencyTotal;
        public int surplusCurrencyTotal;
    }
}
