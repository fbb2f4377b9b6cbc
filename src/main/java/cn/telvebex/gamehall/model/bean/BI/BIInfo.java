/*
 * Carries one event record as three strings plus a nested ExtraBean, and moves it through an
 * Android Parcel, with CREATOR rebuilding it via the Parcel constructor. It is also Serializable,
 * which works for the nested field because ExtraBean is Serializable too.
 */
package cn.telvebex.gamehall.model.bean.BI;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BIInfo implements Parcelable, Serializable {

    public String eventType;
    public String eventDesc;
    public String opTime;
    public ExtraBean extra;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    protected BIInfo(Parcel in) {
        eventType = in.readString();
        eventDesc = in.readString();
        opTime = in.readString();
        // Uses ExtraBean's class loader to locate its CREATOR; an extra written as null comes back
        // as null.
        extra = in.readParcelable(ExtraBean.class.getClassLoader());
    }

    public BIInfo() {
    }

    public static final Creator<BIInfo> CREATOR = new Creator<BIInfo>() {
        @Override
        public BIInfo createFromParcel(Parcel in) {
            return new BIInfo(in);
        }

        @Override
        public BIInfo[] newArray(int size) {
            return new BIInfo[size];
        }
    };

    public String getEventDesc() {
        return eventDesc;
    }

    public String getEventType() {
        return eventType;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventType);
        dest.writeString(eventDesc);
        dest.writeString(opTime);
        dest.writeParcelable(extra, flags);
    }
}
