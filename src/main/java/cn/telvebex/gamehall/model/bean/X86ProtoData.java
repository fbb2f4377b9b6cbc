/*
 * Holds the user, device and game parameters passed through as protoData to the cloud rendering
 * protocol. All ten fields are strings, and phone stays null unless it is set. The Parcel
 * constructor and writeToParcel move the fields in declaration order, so the two must be edited
 * together.
 */
package cn.telvebex.gamehall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 透传protoData云渲染协议参数实体
 */
public class X86ProtoData implements Parcelable {
    /**
     * 用户id
     */
    public String uid;
    /**
     * 渠道号
     */
    public String channelId;
    /**
     * 网络类型
     */
    public String network;
    /**
     * 游戏id
     */
    public String gameId;
    /**
     * 版本号
     */
    public String version;
    /**
     * 用户的imei号
     */
    public String imei;
    /**
     * 用户id类型
     */
    public String userIdType;
    /**
     * 渲染类型
     */
    public String gameType;
    /**
     * 设备ID
     */
    public String deviceId;
    /**
     * 手机号,默认为null
     */
    public String phone;


    public X86ProtoData() {
    }

    /**
     * Reads the ten strings in the order writeToParcel writes them; a null written for phone, or
     * for any other field, reads back as null.
     */
    protected X86ProtoData(Parcel in) {
        uid = in.readString();
        channelId = in.readString();
        network = in.readString();
        gameId = in.readString();
        version = in.readString();
        imei = in.readString();
        userIdType = in.readString();
        gameType = in.readString();
        deviceId = in.readString();
        phone = in.readString();
    }

    /**
     * The Parcelable mechanism uses this creator to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<X86ProtoData> CREATOR = new Creator<X86ProtoData>() {
        @Override
        public X86ProtoData createFromParcel(Parcel in) {
            return new X86ProtoData(in);
        }

        @Override
        public X86ProtoData[] newArray(int size) {
            return new X86ProtoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly: uid first and phone last, with
        // no type markers to catch a mismatch.
        dest.writeString(uid);
        dest.writeString(channelId);
        dest.writeString(network);
        dest.writeString(gameId);
        dest.writeString(version);
        dest.writeString(imei);
        dest.writeString(userIdType);
        dest.writeString(gameType);
        dest.writeString(deviceId);
        dest.writeString(phone);
    }
}
