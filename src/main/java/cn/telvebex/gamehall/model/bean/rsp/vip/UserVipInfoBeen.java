/*
 * Models a VIP-status response and lets its payload cross Android Parcels. UserVipInfoBeen binds
 * BaseRspBean to ResultDataBean, while its own Parcelable methods write and read nothing.
 * ResultDataBean flattens its scalar fields and nests three other Parcelable types:
 * MemberRightsBean twice (memberRights and shareMemberRights), AntiaddictionInfoBeen once, and
 * IdleRightsListBeen as two typed lists. Each type pairs a Parcel constructor with writeToParcel.
 * The two must handle the same fields in the same order with matching read and write calls,
 * because a Parcel stores values without names.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.List;

public class UserVipInfoBeen extends BaseRspBean<UserVipInfoBeen.ResultDataBean> implements Parcelable {

    public UserVipInfoBeen() {
    }

    /**
     * Reads nothing from the Parcel, matching writeToParcel below, which writes nothing, so a
     * rebuilt UserVipInfoBeen has no fields set by this class.
     */
    protected UserVipInfoBeen(Parcel in) {
    }

    /**
     * Android looks up this static field by the name CREATOR when unparceling. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the given size whose
     * slots are all null.
     */
    public static final Creator<UserVipInfoBeen> CREATOR = new Creator<UserVipInfoBeen>() {
        @Override
        public UserVipInfoBeen createFromParcel(Parcel in) {
            return new UserVipInfoBeen(in);
        }

        @Override
        public UserVipInfoBeen[] newArray(int size) {
            return new UserVipInfoBeen[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Payload of the response; its field declaration order matches its parcel order, which keeps
     * the reader and writer easy to check side by side.
     */
    public static class ResultDataBean implements Parcelable {

        public MemberRightsBean memberRights;
        public long tryTimeLeft;
        /**
         * Starts at 0 for beans made with the no-argument constructor; the Parcel constructor
         * overwrites it with the stored int.
         */
        public int memberVipLevel = 0;
        public long advertTryTimeLeft;
        public long remainTimeUnlogged;
        public String dailyTimeGiftTotal;
        public boolean dailyTimeNeedPop;
        public List<IdleRightsListBeen> idleRightsList;
        public List<IdleRightsListBeen> idleRightsLpList;
        public boolean lookAdFlag;
        public String lookAdsRigthsTimes;
        public String differentLoginGiveTimes;
        public AntiaddictionInfoBeen antiaddictionInfo;
        public MemberRightsBean shareMemberRights;
        //三方特权需要展示的时长
        public String remainTotalTimeDisplay;

        public ResultDataBean() {
        }

        /**
         * Rebuilds a bean by reading the fifteen values in exactly writeToParcel's order. Each
         * call consumes a fixed shape, so swapping the tryTimeLeft and memberVipLevel reads would
         * shift every field read after them.
         */
        protected ResultDataBean(Parcel in) {
            // Passing MemberRightsBean's class loader lets the Parcel find that class's CREATOR; a
            // null memberRights written by writeParcelable reads back as null.
            memberRights = in.readParcelable(MemberRightsBean.class.getClassLoader());
            tryTimeLeft = in.readLong();
            memberVipLevel = in.readInt();
            advertTryTimeLeft = in.readLong();
            remainTimeUnlogged = in.readLong();
            dailyTimeGiftTotal = in.readString();
            // Booleans travel as one byte: true is written as 1 and any nonzero byte reads back as
            // true, so 1 != 0 gives true here.
            dailyTimeNeedPop = in.readByte() != 0;
            // createTypedArrayList builds each element through IdleRightsListBeen.CREATOR; a null
            // list written by writeTypedList comes back as null, and an empty list comes back as
            // an empty ArrayList.
            idleRightsList = in.createTypedArrayList(IdleRightsListBeen.CREATOR);
            idleRightsLpList = in.createTypedArrayList(IdleRightsListBeen.CREATOR);
            lookAdFlag = in.readByte() != 0;
            lookAdsRigthsTimes = in.readString();
            differentLoginGiveTimes = in.readString();
            antiaddictionInfo = in.readParcelable(AntiaddictionInfoBeen.class.getClassLoader());
            shareMemberRights = in.readParcelable(MemberRightsBean.class.getClassLoader());
            remainTotalTimeDisplay = in.readString();
        }

        public static final Creator<ResultDataBean> CREATOR = new Creator<ResultDataBean>() {
            @Override
            public ResultDataBean createFromParcel(Parcel in) {
                return new ResultDataBean(in);
            }

            @Override
            public ResultDataBean[] newArray(int size) {
                return new ResultDataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the same fifteen values in the same order the Parcel constructor reads them;
            // any field added, removed or reordered here must change there in the same way.
            dest.writeParcelable(memberRights, flags);
            dest.writeLong(tryTimeLeft);
            dest.writeInt(memberVipLevel);
            dest.writeLong(advertTryTimeLeft);
            dest.writeLong(remainTimeUnlogged);
            dest.writeString(dailyTimeGiftTotal);
            dest.writeByte((byte) (dailyTimeNeedPop ? 1 : 0));
            // Each list is written as a count followed by its elements, each flattened by its own
            // writeToParcel; a null list is written as a count of -1.
            dest.writeTypedList(idleRightsList);
            dest.writeTypedList(idleRightsLpList);
            dest.writeByte((byte) (lookAdFlag ? 1 : 0));
            dest.writeString(lookAdsRigthsTimes);
            dest.writeString(differentLoginGiveTimes);
            dest.writeParcelable(antiaddictionInfo, flags);
            dest.writeParcelable(shareMemberRights, flags);
            dest.writeString(remainTotalTimeDisplay);
        }

        /**
         * Rights record reused for both memberRights and shareMemberRights. Its eighteen values go
         * through the Parcel in declaration order, mixing strings, one long, one int and two
         * booleans stored as bytes.
         */
        public static class MemberRightsBean implements Parcelable {

            public String rightsType;
            public String isMemberLogged;
            /**
             * remainTime is numeric, while remainTimeDisplay and the common and exclusive display
             * fields are separate strings; nothing here derives one from another.
             */
            public long remainTime;
            public String isLimitTime;
            public String isMonthlyContinuous;
            public String remainTimeDisplay;
            public String receiveTime;
            public String expireTime;
            public boolean vipFlag;
            public String vipExpireTime;
            public int MemberType = 0;
            public String ycVipFlag;//	用户--云游专属周期会员标识(vip周期)	Y：存在	N：不存在
            public String activeRights;//权益类型
            public String idleTitle;//闲时包标题
            public boolean dailyTimeOnlyFlag;
            public String remainTimeCommonDisplay;// 通用剩余时长
            public String remainTimeExclusiveDisplay;//专属剩余时长
            public String phone;

            public MemberRightsBean() {
            }

            /**
             * Reads the eighteen values in writeToParcel's order; the long remainTime and the int
             * MemberType must be read with readLong and readInt to keep the later strings aligned.
             */
            protected MemberRightsBean(Parcel in) {
                rightsType = in.readString();
                isMemberLogged = in.readString();
                remainTime = in.readLong();
                isLimitTime = in.readString();
                isMonthlyContinuous = in.readString();
                remainTimeDisplay = in.readString();
                receiveTime = in.readString();
                expireTime = in.readString();
                vipFlag = in.readByte() != 0;
                vipExpireTime = in.readString();
                MemberType = in.readInt();
                ycVipFlag = in.readString();
                activeRights = in.readString();
                idleTitle = in.readString();
                dailyTimeOnlyFlag = in.readByte() != 0;
                remainTimeCommonDisplay = in.readString();
                remainTimeExclusiveDisplay = in.readString();
                phone = in.readString();
            }

            public static final Creator<MemberRightsBean> CREATOR = new Creator<MemberRightsBean>() {
                @Override
                public MemberRightsBean createFromParcel(Parcel in) {
                    return new MemberRightsBean(in);
                }

                @Override
                public MemberRightsBean[] newArray(int size) {
                    return new MemberRightsBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Mirror of the Parcel constructor above; vipFlag and dailyTimeOnlyFlag become bytes
             * of 1 or 0.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(rightsType);
                dest.writeString(isMemberLogged);
                dest.writeLong(remainTime);
                dest.writeString(isLimitTime);
                dest.writeString(isMonthlyContinuous);
                dest.writeString(remainTimeDisplay);
                dest.writeString(receiveTime);
                dest.writeString(expireTime);
                dest.writeByte((byte) (vipFlag ? 1 : 0));
                dest.writeString(vipExpireTime);
                dest.writeInt(MemberType);
                dest.writeString(ycVipFlag);
                dest.writeString(activeRights);
                dest.writeString(idleTitle);
                dest.writeByte((byte) (dailyTimeOnlyFlag ? 1 : 0));
                dest.writeString(remainTimeCommonDisplay);
                dest.writeString(remainTimeExclusiveDisplay);
                dest.writeString(phone);
            }
        }

        /**
         * Holds seven String fields, including a remainTime that is a String here even though
         * MemberRightsBean's remainTime is a long. Every value goes through the Parcel with
         * writeString and readString, which accept null.
         */
        public static class AntiaddictionInfoBeen implements Parcelable {

            public String status;
            public String adultFlag;
            public String message;
            public String remainTime;
            public String source;
            public String nightLimitRemainTime;
            public String antiAddictRemainTime;

            public AntiaddictionInfoBeen() {
            }

            /**
             * Reads status through antiAddictRemainTime in the same order writeToParcel writes
             * them.
             */
            protected AntiaddictionInfoBeen(Parcel in) {
                status = in.readString();
                adultFlag = in.readString();
                message = in.readString();
                remainTime = in.readString();
                source = in.readString();
                nightLimitRemainTime = in.readString();
                antiAddictRemainTime = in.readString();
            }

            public static final Creator<AntiaddictionInfoBeen> CREATOR = new Creator<AntiaddictionInfoBeen>() {
                @Override
                public AntiaddictionInfoBeen createFromParcel(Parcel in) {
                    return new AntiaddictionInfoBeen(in);
                }

                @Override
                public AntiaddictionInfoBeen[] newArray(int size) {
                    return new AntiaddictionInfoBeen[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(status);
                dest.writeString(adultFlag);
                dest.writeString(message);
                dest.writeString(remainTime);
                dest.writeString(source);
                dest.writeString(nightLimitRemainTime);
                dest.writeString(antiAddictRemainTime);
            }
        }

        /**
         * Element type of both idleRightsList and idleRightsLpList, built one at a time through
         * CREATOR by createTypedArrayList; startTime and expireTime are longs.
         */
        public static class IdleRightsListBeen implements Parcelable {

            public long rightId;
            public int idleType;
            public long startTime;
            public long expireTime;
            public String packageName;

            public IdleRightsListBeen() {
            }

            /**
             * Reads a long, an int, two longs and a String, the same sequence writeToParcel uses;
             * changing the width of rightId or idleType on one side only would misalign every
             * later value.
             */
            protected IdleRightsListBeen(Parcel in) {
                rightId = in.readLong();
                idleType = in.readInt();
                startTime = in.readLong();
                expireTime = in.readLong();
                packageName = in.readString();
            }

            public static final Creator<IdleRightsListBeen> CREATOR = new Creator<IdleRightsListBeen>() {
                @Override
                public IdleRightsListBeen createFromParcel(Parcel in) {
                    return new IdleRightsListBeen(in);
                }

                @Override
                public IdleRightsListBeen[] newArray(int size) {
                    return new IdleRightsListBeen[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(rightId);
                dest.writeInt(idleType);
                dest.writeLong(startTime);
                dest.writeLong(expireTime);
                dest.writeString(packageName);
            }
        }
    }

}
