/*
 * Describes one streaming quality option for a cloud game: resolution, bit rate and peak bit rate,
 * frame rate, and the default-choice and close flags. It is Parcelable, and the Parcel constructor
 * and writeToParcel move the eight fields in declaration order, so both must change together.
 * frameRate is the only int; the rates and flags all travel as strings.
 */
package cn.telvebex.gamehall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameResolutionInfo implements Parcelable{

    /**
     * 码率id
     */
    public String id;
    /**
     * 码率名称
     */
    public String name;
    /**
     * 分辨率
     */
    public String resolution;
    /**
     * 峰值码率
     */
    public String peakBitRate;
    /**
     * 码率
     */
    public String bitRate;
    /**
     * 帧率
     */
    public int frameRate;
    /**
     * 默认选择
     */
    public String defaultChoice;
    /**
     * 关闭标志
     */
    public String close;

    public GameResolutionInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes, with one readInt for frameRate between the
     * string reads; any drift in order shifts the values that follow.
     */
    protected GameResolutionInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        resolution = in.readString();
        peakBitRate = in.readString();
        bitRate = in.readString();
        frameRate = in.readInt();
        defaultChoice = in.readString();
        close = in.readString();
    }

    /**
     * The Parcelable mechanism uses this creator to rebuild options from a Parcel, delegating to
     * the protected constructor.
     */
    public static final Creator<GameResolutionInfo> CREATOR = new Creator<GameResolutionInfo>() {
        @Override
        public GameResolutionInfo createFromParcel(Parcel in) {
            return new GameResolutionInfo(in);
        }

        @Override
        public GameResolutionInfo[] newArray(int size) {
            return new GameResolutionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(resolution);
        dest.writeString(peakBitRate);
        dest.writeString(bitRate);
        // Written as an int to match the readInt in the Parcel constructor; the other fields are
        // written as strings.
        dest.writeInt(frameRate);
        dest.writeString(defaultChoice);
        dest.writeString(close);
    }
}
