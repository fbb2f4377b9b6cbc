/*
 * Parcelable holder of six account strings that the host passes into MiguGameSdk.setMiguGameInfo,
 * which reads them through the getters to fill the login state. The setters do no validation, so
 * any field may be null. Parcel reads and writes follow one fixed field order that must stay the
 * same in both methods.
 */
package cn.telvebex.gamehall.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account data passed to MiguGameSdk.setMiguGameInfo. The SDK never changes this object.
 */
public class MiguGameInfo implements Parcelable {

    /**
     * Lets Android rebuild the object from a Parcel through the protected constructor. newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<MiguGameInfo> CREATOR = new Creator<MiguGameInfo>() {
        @Override
        public MiguGameInfo createFromParcel(Parcel in) {
            return new MiguGameInfo(in);
        }

        @Override
        public MiguGameInfo[] newArray(int size) {
            return new MiguGameInfo[size];
        }
    };
    /**账号*/
    private String phone;
    /**token*/
    private String token;
    /**cityCode*/
    private String cityCode;
    /**cmccToken*/
    private String cmccToken;
    /**passId*/
    private String passId;
    /**nickName*/
    private String nickName;
    public MiguGameInfo() {
    }

    /**
     * Reads in the order phone, token, cityCode, passId, nickName, cmccToken. This is not the
     * declaration order, but it matches writeToParcel; reordering only one side would shift values
     * into the wrong fields.
     */
    protected MiguGameInfo(Parcel in) {
        phone = in.readString();
        token = in.readString();
        cityCode = in.readString();
        passId = in.readString();
        nickName = in.readString();
        cmccToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(token);
        dest.writeString(cityCode);
        dest.writeString(passId);
        dest.writeString(nickName);
        dest.writeString(cmccToken);
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCmccToken() {
        return cmccToken;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassId() {
        return passId;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCmccToken(String cmccToken) {
        this.cmccToken = cmccToken;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
