/*
 * Carries 28 string attributes, named for identifiers, device, network, location and app details,
 * and copies them to and from an Android Parcel. The Parcel constructor and writeToParcel list the
 * fields in the same order, and CREATOR rebuilds an instance through that constructor. There are
 * no accessors; callers read and set the public fields directly.
 */
package cn.telvebex.gamehall.model.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtoData implements Parcelable {

    public String uid;
    public String imei;
    public String network;
    public String channelId;
    public String gameId;
    public String version;
    public String phone;
    public String systemVersion;
    public String carrier;
    public String userType;
    public String gameSessionId;
    public String imsi;
    public String deviceId;
    public String clientIp;
    public String brand;
    public String model;
    public String screen;
    public String city;
    public String address;
    public String userIdType;
    public String gameType;
    public String appType;
    public String realAppVersion;
    public String enterGameReason;
    public String rese5;
    public String rese6;
    public String rese7;
    public String platform;

    /**
     * Reads 28 strings positionally, uid first and platform last; any field written as null reads
     * back as null.
     */
    protected ProtoData(Parcel in) {
        uid = in.readString();
        imei = in.readString();
        network = in.readString();
        channelId = in.readString();
        gameId = in.readString();
        version = in.readString();
        phone = in.readString();
        systemVersion = in.readString();
        carrier = in.readString();
        userType = in.readString();
        gameSessionId = in.readString();
        imsi = in.readString();
        deviceId = in.readString();
        clientIp = in.readString();
        brand = in.readString();
        model = in.readString();
        screen = in.readString();
        city = in.readString();
        address = in.readString();
        userIdType = in.readString();
        gameType = in.readString();
        appType = in.readString();
        realAppVersion = in.readString();
        enterGameReason = in.readString();
        // rese5 to rese7 sit between enterGameReason and platform in both lists; writing platform
        // before rese5 while still reading it last would put platform's value into rese5 and
        // rese7's into platform.
        rese5 = in.readString();
        rese6 = in.readString();
        rese7 = in.readString();
        platform = in.readString();
    }

    /**
     * Leaves all 28 fields null.
     */
    public ProtoData() {
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<ProtoData> CREATOR = new Creator<ProtoData>() {
        @Override
        public ProtoData createFromParcel(Parcel in) {
            return new ProtoData(in);
        }

        @Override
        public ProtoData[] newArray(int size) {
            return new ProtoData[size];
        }
    };

    /**
     * Returns 0 since only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the constructor's read order, since the Parcel stores
        // values without names.
        dest.writeString(uid);
        dest.writeString(imei);
        dest.writeString(network);
        dest.writeString(channelId);
        dest.writeString(gameId);
        dest.writeString(version);
        dest.writeString(phone);
        dest.writeString(systemVersion);
        dest.writeString(carrier);
        dest.writeString(userType);
        dest.writeString(gameSessionId);
        dest.writeString(imsi);
        dest.writeString(deviceId);
        dest.writeString(clientIp);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(screen);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(userIdType);
        dest.writeString(gameType);
        dest.writeString(appType);
        dest.writeString(realAppVersion);
        dest.writeString(enterGameReason);
        dest.writeString(rese5);
        dest.writeString(rese6);
        dest.writeString(rese7);
        dest.writeString(platform);
    }
}
