/*
 * Login credential record that Android can pass between components by flattening it into a Parcel
 * and rebuilding it through CREATOR. writeToParcel and the Parcel constructor must use the same
 * field order and types, because a Parcel stores values without names.
 */
package cn.telvebex.gamehall.model.bean.entity.login;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthLoginInfo implements Parcelable {

    public long userId;
    public String phone;
    public String identityId;
    public String passId;
    public String accessKey;
    public int gender;

    /**
     * The no-arg constructor leaves userId and gender at zero and every string null until the
     * setters run.
     */
    public AuthLoginInfo() {
    }

    /**
     * Reads long, then four strings, then an int; any reordering shifts every later value.
     */
    protected AuthLoginInfo(Parcel in) {
        userId = in.readLong();
        phone = in.readString();
        identityId = in.readString();
        passId = in.readString();
        accessKey = in.readString();
        gender = in.readInt();
    }

    public String getAccessKey() {
        return accessKey;
    }

    public int getGender() {
        return gender;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getPassId() {
        return passId;
    }

    public String getPhone() {
        return phone;
    }

    public long getUserId() {
        return userId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(phone);
        dest.writeString(identityId);
        dest.writeString(passId);
        dest.writeString(accessKey);
        dest.writeInt(gender);
    }

    /**
     * Android finds this field by its exact name, CREATOR, to rebuild instances. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<AuthLoginInfo> CREATOR = new Parcelable.Creator<AuthLoginInfo>() {
        @Override
        public AuthLoginInfo createFromParcel(Parcel in) {
            return new AuthLoginInfo(in);
        }

        @Override
        public AuthLoginInfo[] newArray(int size) {
            return new AuthLoginInfo[size];
        }
    };
}
