/*
 * Plain holder for one VIP product entry, used as the element type of QueryUerVipTypeListBeen's
 * list. It has public fields only and, unlike the Parcelable beans beside it, no constructor or
 * serialization code.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

public class UserVipData {

        public int id;
        public String productId;
        public int status;
        public String discountPrice;
        public boolean mIsFromDefaultSelect;
        /**
         * price is a double, whereas discountPrice and both duration fields are Strings.
         */
        public double price;
        public int payType;
        public String description;
        public String discountDescription;
        public String name;
        public String businessCode;
        public String thirdBusinessCode;
        public String duration;
        public String thirdDuration;
        public String discountDesc;
        public String newDiscountDesc;
        public String thirdDescription;
        public String thirdDiscountDesc;
        public String supportPayType;
        public int recommend;
        public String createUser;
        public String updateUser;
        /**
         * Both timestamps are longs; this class does not fix their unit.
         */
        public long updateTime;
        public long createTime;
        public int orderFlag;
        public String isYearCard;
        public String monthlyContinuous;
        public boolean orderAllowable;
        public String giveTime;
        public boolean showDiscountPrice;
        public String packageType;
    }
