/*
 * Parcelable carrier for why a game ended: a reason string, a tip type and a background id. Its
 * string constants work as keys and its int constants as codes, for use elsewhere. writeToParcel,
 * the Parcel constructor and readFromParcel must all use the same field order; reordering any one
 * of them would mismatch the fields on read.
 */
package cn.telvebex.gamehall.model.bean.rsp.game;

import android.os.Parcel;
import android.os.Parcelable;

public class GameFinishEnty implements Parcelable {
    public static final String DAILY_TIME_ONLY_FLAG = "DailyTimeOnlyFlag";
    public static final String MEMBER_RIGHT_BEEN = "memberrights";
    public static final String GAME_ENTY = "gameEnty";
    public static final String GAME_DETAIL = "gameDetail";
    public static final String GAME_IS_TRY = "gameTry";
    public static final String LOOK_AD_FLAG = "mLookAdFlag";
    public static final int GAME_FINISH_ENTY_1 = 1;
    public static final int GAME_FINISH_ENTY_9 = 9;
    public static final int GAME_FINISH_ENTY_8 = 8;
    public static final int GAME_FINISH_ENTY_11 = 11;
    public static final int GAME_FINISH_ENTY_12 = 12;
    public static final int GAME_FINISH_ENTY_14 = 14;
    public static final int GAME_FINSIH_ENTY_16 = 16;
    public static final int GAME_FINSIH_ENTY_17 = 17;
    public static final int GAME_FINISH_ENTY_18 = 18;

    /**
     * Defaults to an empty string, not null, so an instance that was never filled still writes a
     * non-null string.
     */
    public String mGameFinishReason = "";

    /**
     * Despite the name this is an int, written and read as one.
     */
    public int bgUrl;

    /**
     * -1 stays as the value until a caller assigns a tip type.
     */
    public int tipType = -1;

    public GameFinishEnty() {

    }

    protected GameFinishEnty(Parcel in) {
        mGameFinishReason = in.readString();
        tipType = in.readInt();
        bgUrl = in.readInt();
    }

    /**
     * Refills an existing instance from a parcel in the same order as the constructor.
     */
    public void readFromParcel(Parcel in) {
        mGameFinishReason = in.readString();
        tipType = in.readInt();
        bgUrl = in.readInt();
    }

    public static final Creator<GameFinishEnty> CREATOR = new Creator<GameFinishEnty>() {
        @Override
        public GameFinishEnty createFromParcel(Parcel in) {
            return new GameFinishEnty(in);
        }

        @Override
        public GameFinishEnty[] newArray(int size) {
            return new GameFinishEnty[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are in the parcel.
        return 0;
    }

    /**
     * Order string, int, int: reason, tipType, then bgUrl.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGameFinishReason);
        dest.writeInt(tipType);
        dest.writeInt(bgUrl);
    }
}
