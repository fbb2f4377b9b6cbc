/*
 * Holds three strings and lets Android pass them between components in a Parcel.
 */
package cn.telvebex.gamehall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeForFreeQueue implements Parcelable {
    public String displayAd;
    public String displayContent;
    public String queueFreePoint;
    @Override
    public int describeContents() {
        // 0 means the object contains no file descriptors.
        return 0;
    }

    public ChangeForFreeQueue(String displayAd, String displayContent, String queueFreePoint) {
        this.displayAd = displayAd;
        this.displayContent = displayContent;
        this.queueFreePoint = queueFreePoint;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing either order on its
     * own mixes up the values.
     */
    protected ChangeForFreeQueue(Parcel in) {
        displayAd = in.readString();
        displayContent = in.readString();
        queueFreePoint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayAd);
        dest.writeString(displayContent);
        dest.writeString(queueFreePoint);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Creator<ChangeForFreeQueue> CREATOR = new Creator<ChangeForFreeQueue>() {
        @Override
        public ChangeForFreeQueue createFromParcel(Parcel source) {
            return new ChangeForFreeQueue(source);
        }

        @Override
        public ChangeForFreeQueue[] newArray(int size) {
            return new ChangeForFreeQueue[size];
        }
    };
}
