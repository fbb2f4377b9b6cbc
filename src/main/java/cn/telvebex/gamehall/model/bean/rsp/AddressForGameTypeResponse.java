/*
 * Response type whose data reports a game's queue and instance state, its play permission and its
 * display options.
 */
package cn.telvebex.gamehall.model.bean.rsp;

public class AddressForGameTypeResponse extends BaseRspBean<AddressForGameTypeResponse.Data> {
    public class Data {
        /**
         * The only boolean here; every other flag, canPlay included, is kept as a string.
         */
        public boolean instanceOverFlowed;
        public String queueUpReason;
        public String queueFreePoint;
        public String defaultRoute;
        public String totalInstanceFull;
        public String canPlay;//是否可以游玩?
        public String vipMessageFlag;
        public String vipIdentityFlag;
        public String displayAd;
        public String displayContent;
        public String startType;

    }
}
