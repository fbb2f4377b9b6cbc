/*
 * Binds BaseRspBean to ResultDataBean, a queue-status payload of four strings and one boolean that
 * can be flattened into an Android Parcel and rebuilt from it.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class QueryGameQueueUpInfoBeen extends BaseRspBean<QueryGameQueueUpInfoBeen.ResultDataBean> {

    public static class ResultDataBean implements Parcelable {

        public String queuePosition;
        public String desc;
        public String permitStartGame;
        public String waitTimeStr;
        public boolean instanceOverFlowed;

        public ResultDataBean() {
        }

        /**
         * Reads queuePosition, permitStartGame, waitTimeStr, desc and then the flag, which is
         * writeToParcel's order rather than the field declaration order; desc comes last among the
         * strings on both sides, and any change must keep the two sides identical.
         */
        protected ResultDataBean(Parcel in) {
            queuePosition = in.readString();
            permitStartGame = in.readString();
            waitTimeStr = in.readString();
            desc = in.readString();
            instanceOverFlowed = in.readByte() != 0;
        }

        public static final Creator<ResultDataBean> CREATOR = new Creator<ResultDataBean>() {
            @Override
            public ResultDataBean createFromParcel(Parcel in) {
                return new ResultDataBean(in);
            }

            @Override
            public ResultDataBean[] newArray(int size) {
                return new ResultDataBean[size];
            }
        };


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(queuePosition);
            dest.writeString(permitStartGame);
            dest.writeString(waitTimeStr);
            dest.writeString(desc);
            // The boolean is stored as a byte: true writes 1, and the constructor treats any
            // nonzero byte as true.
            dest.writeByte((byte) (instanceOverFlowed ? 1 : 0));
        }
    }


}
