/*
 * Holds the extra launch parameters for cloud rendering and flattens them into an Android Parcel
 * so they can pass between components. The Parcel constructor and writeToParcel must handle the
 * four fields in the same order: visitor flag, remaining time, start type, then mujiDocument.
 */
package cn.telvebex.gamehall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云渲染启动附加参数实体
 */
public class CloudExtraBean implements Parcelable {
    public boolean isVisitorUser;
    public long remainTime;
    public int gameStartType;
    public String mujiDocument;

    public CloudExtraBean() {
    }

    public CloudExtraBean(boolean isVisitorUser, long remainTime, int gameStartType, String mujiDocument) {
        this.isVisitorUser = isVisitorUser;
        this.remainTime = remainTime;
        this.gameStartType = gameStartType;
        this.mujiDocument = mujiDocument;
    }

    protected CloudExtraBean(Parcel in) {
        // The boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        isVisitorUser = in.readByte() != 0;
        remainTime = in.readLong();
        gameStartType = in.readInt();
        mujiDocument = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR to rebuild instances, and it hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<CloudExtraBean> CREATOR = new Creator<CloudExtraBean>() {
        @Override
        public CloudExtraBean createFromParcel(Parcel in) {
            return new CloudExtraBean(in);
        }

        @Override
        public CloudExtraBean[] newArray(int size) {
            return new CloudExtraBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isVisitorUser ? 1 : 0));
        dest.writeLong(remainTime);
        dest.writeInt(gameStartType);
        dest.writeString(mujiDocument);
    }
}
