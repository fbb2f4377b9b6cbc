/*
 * User profile record that Android moves between components as a Parcel. writeToParcel flattens
 * the ten fields, and CREATOR rebuilds them through the protected Parcel constructor. Both methods
 * walk the fields in one fixed order: six strings, a byte for forbidUpload, then three strings. A
 * change to one method must be copied to the other.
 */
package cn.telvebex.gamehall.model.bean.entity.login;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {

    private String userId;          // 用户标识
    private String phone;           // 绑定手机号
    private String nickname;        // 昵称
    private String headUrl;         // 自定义头像地址
    private String email;           // 邮箱
    private String time;            // 用户创建时间
    private boolean forbidUpload;   // 是否禁止上传，false：不禁止上传，true：禁止上传
    // 是否是会员，0：否，1：是
    private String isMember = "1";
    private String hasInvitationCode;
    private String gender;

    /**
     * Leaves every field null or false, except isMember.
     */
    public UserInfoBean() {
    }

    /**
     * Must read in the same order that writeToParcel writes, because the Parcel stores values
     * without names. A skipped or swapped read shifts every later field.
     */
    protected UserInfoBean(Parcel in) {
        userId = in.readString();
        phone = in.readString();
        nickname = in.readString();
        headUrl = in.readString();
        email = in.readString();
        time = in.readString();
        // Any nonzero byte counts as true. writeToParcel only ever writes 1 or 0, so true comes
        // back as 1 and reads back as true.
        forbidUpload = in.readByte() != 0;
        isMember = in.readString();
        hasInvitationCode = in.readString();
        gender = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getHasInvitationCode() {
        return hasInvitationCode;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isForbidUpload() {
        return forbidUpload;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setForbidUpload(boolean forbidUpload) {
        this.forbidUpload = forbidUpload;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHasInvitationCode(String hasInvitationCode) {
        this.hasInvitationCode = hasInvitationCode;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(phone);
        dest.writeString(nickname);
        dest.writeString(headUrl);
        dest.writeString(email);
        dest.writeString(time);
        // The flag travels as one byte, with true as 1 and false as 0. This matches the nonzero
        // test in the Parcel constructor.
        dest.writeByte((byte) (forbidUpload ? 1 : 0));
        dest.writeString(isMember);
        dest.writeString(hasInvitationCode);
        dest.writeString(gender);
    }
}
