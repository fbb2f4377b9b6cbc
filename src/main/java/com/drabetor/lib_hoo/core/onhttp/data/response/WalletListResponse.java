package com.drabetor.lib_hoo.core.onhttp.data.response;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Envelope whose data is a list of entries with id, type, price and currencyNum.
 */
public class WalletListResponse extends BaseData {
    public ArrayList<Data> data;


    public class Data {
        public String id;
        public int type;
        public int price;
        public int currencyNum;

        //转换一下价格
        public String getPrice() {
            // price is divided by 100 and shown with two decimals: 1999 gives "19.99", 5 gives
            // "0.05", and 100 gives "1.00" because setScale pads the quotient. Dividing an integer
            // by 100 always terminates, so this never throws.
            BigDecimal bd = new BigDecimal(price);
            BigDecimal decimal = bd.divide(new BigDecimal(100));
            decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return decimal.toString();
        }
    }
}
