/*
 * Parcelable holding a game type code, a performance string, a url and a file MD5. The Parcel
 * constructor reads in exactly the order writeToParcel writes: int, then three strings. type
 * starts at 0 when built with the no-argument constructor.
 */
package cn.telvebex.gamehall.model.bean.rsp.game;

import android.os.Parcel;
import android.os.Parcelable;

public class GameTypeInfo implements Parcelable {
    public int type = 0;
    public String performance;
    public String url;
    public String filemd5;

    public GameTypeInfo() {

    }

    protected GameTypeInfo(Parcel in) {
        type = in.readInt();
        performance = in.readString();
        url = in.readString();
        filemd5 = in.readString();
    }

    public static final Creator<GameTypeInfo> CREATOR = new Creator<GameTypeInfo>() {
        @Override
        public GameTypeInfo createFromParcel(Parcel in) {
            return new GameTypeInfo(in);
        }

        @Override
        public GameTypeInfo[] newArray(int size) {
            return new GameTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing this order also requires changing the Parcel constructor, or the strings would land
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(performance);
        dest.writeString(url);
        dest.writeString(filemd5);
    }
}
