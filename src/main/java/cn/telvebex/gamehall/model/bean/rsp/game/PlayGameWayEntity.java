/*
 * Mutable state for how a game is being played: a status type, remaining-time values and flags.
 */
package cn.telvebex.gamehall.model.bean.rsp.game;

public class PlayGameWayEntity {
    public static final int PLAY_TYPE_1 = 1;
    public static final int PLAY_TYPE_2 = 2;
    public static final int PLAY_TYPE_3 = 3;
    public static final int PLAY_TYPE_4 = 4;
    public static final int PLAY_TYPE_7 = 7;
    public static final int PLAY_TYPE_8 = 8;
    public static final int PLAY_TYPE_9 = 9;
    /**
     * The value is 16, not 10; PALE_TYPE_11 below is 17.
     */
    public static final int PLAY_TYPE_10 = 16;
    public static final int PALE_TYPE_11 = 17;

    /**
     * Starts at -100, which is not among the PLAY_TYPE values above, so an unchanged value differs
     * from every listed type.
     */
    public int gameStatusType = -100;
    public boolean mHasTipLimitRemainTime = false;
    public boolean mNeedTipRecordTime = false;
    public boolean mIsUseSelfTime = false;

    public int gameWayAboutRecordTime;
    public boolean mHasReceiveWillForiben = false;

    public boolean mIsTryAdGame = false;
    public boolean mIsTryPlayVipGame = false;
    public long nightLimitRemainTime;//夜间限制时间
    public long currentRemainTime;
}
