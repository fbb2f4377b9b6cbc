/*
 * Holds an operation type string and a long play time, passing both through an Android Parcel via
 * CREATOR and the Parcel constructor.
 */
package cn.telvebex.gamehall.model.bean.BI;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInfoEvent implements Parcelable {

    private String opType;
    private long playTime;

    /**
     * Reads the string first, then the long, matching writeToParcel; swapping the order on one
     * side would corrupt both values.
     */
    protected LoginInfoEvent(Parcel in) {
        opType = in.readString();
        playTime = in.readLong();
    }

    /**
     * Starts with opType null and playTime 0 until the setters run.
     */
    public LoginInfoEvent() {
    }

    public static final Creator<LoginInfoEvent> CREATOR = new Creator<LoginInfoEvent>() {
        @Override
        public LoginInfoEvent createFromParcel(Parcel in) {
            return new LoginInfoEvent(in);
        }

        @Override
        public LoginInfoEvent[] newArray(int size) {
            return new LoginInfoEvent[size];
        }
    };

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string goes first so the long lands where the constructor expects it.
        dest.writeString(opType);
        dest.writeLong(playTime);
    }
}
