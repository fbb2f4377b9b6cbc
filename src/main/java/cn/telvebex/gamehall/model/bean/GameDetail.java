/*
 * Describes one game as the hall lists and launches it: catalog data, cloud rendering settings,
 * upgrade and listing status, and flags for free play, trials, guidance and ads. It implements
 * Parcelable so a whole detail can pass through Intents or Bundles. The Parcel constructor and
 * writeToParcel are hand-kept mirrors that read and write every field by position, with no names.
 * The parcel order differs from the declaration order, so a new field must be written and read at
 * the same spot in both methods, or every later value is read shifted.
 */
package cn.telvebex.gamehall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvebex.gamehall.model.bean.rsp.game.GameTypeInfo;

import java.util.ArrayList;

/**
 * 游戏详情
 */
public class GameDetail implements Parcelable {
    /**
     * 游戏id
     */
    public String gameId;
    /**
     * 游戏名称
     */
    public String gameName;
    /**
     * 游戏图标
     */
    public String gameIcon;
    /**
     * 游戏包名
     */
    public String packageName;
    /**
     * 游戏UUID
     */
    public String uuid;
    /**
     * 游戏状态
     */
    public String status;
    /**
     * 游戏竖屏截图
     */
    public String portrait;
    /**
     * 游戏横屏截图
     */
    public String background;
    /**
     * 游戏类型列表
     */
    public ArrayList<GameTypeInfo> gameTypeList;
    /**
     * 游戏启动页背景图
     */
    public String launchPic;
    /**
     * 云游戏类型,默认-1
     */
    public int cloudGameType = -1;
    /**
     * 游玩类型
     */
    public int playType;
    /**
     * 云游戏渲染类型
     */
    public String gameTypes;
    /**
     * 云游戏免费标志
     */
    public int freeSign;

    /**
     * 云游戏厂商
     */
    public String cloudChannel;

    /**
     * 测试服
     */
    public String innerAndroid;
    /**
     * 正式服
     */
    public String outerAndroid;

    /**
     * 游戏ID(PL)
     */
    public String gameIdPL;

    /**
     * 轻舟渲染用户id
     */
    public String userIdForLightPlay;

    /**
     * 轻舟渲染mToken
     */
    public String mToken;

    /**
     * 导入配置主键
     */
    public String id;

    /**
     * 云游戏存档路径
     */
    public String archivePath;

    /**
     * 会员游戏等级
     */
    public int memberGameLevel;

    /**
     * 是否配置了试玩账号
     */
    public String isConfigTryAccount;

    /**
     * 广告标志
     */
    public int advertiseSign;

    /**
     * ARM/X86/轻舟升级状态
     */
    public String armUpgradeStatus;
    /**
     * This and lpUpgradeStatus are covered by the comment above armUpgradeStatus, one status
     * string per render type.
     */
    public String x86UpgradeStatus;
    public String lpUpgradeStatus;
    /**
     * 游戏升级状态
     */
    public String gameUpgradeStatus;

    /**
     * ARM/X86/轻舟升级结束时间
     */
    public String armUpgradeEndTime;
    /**
     * This and lpUpgradeEndTime pair with the matching upgrade status fields and are kept as
     * strings, not parsed times.
     */
    public String x86UpgradeEndTime;
    public String lpUpgradeEndTime;

    /**
     * 腾讯wegame弹窗图片
     */
    public String tencentPic;
    /**
     * 是否通过腾讯插件直接启动游戏
     */
    public boolean directStartGameByPuglin;
    /**
     * qq弹窗图片
     */
    public String qqPic;
    /**
     * 下载地址
     */
    public String downloadUrl;
    /**
     * 云渲染模式
     */
    public int cloudMode;
    /**
     * 云登录方式
     */
    public String cloudLogin;
    /**
     * 业务ID
     */
    public String bid;
    /**
     * Parcelled directly after bid, in both directions.
     */
    public String bidKey;
    /**
     * 下架状态及说明
     */
    public String noPushlishStatus;
    /**
     * Pairs with noPushlishStatus; both are parcelled together as strings.
     */
    public String noPushlishDesc;
    /**
     * 免费/付费
     */
    public int freePlay;
    /**
     * 夜间限制开关
     */
    public String nightLimitSwitch;
    /**
     * 引导规则
     */
    public int guideRule;
    /**
     * 游戏下载链接
     */
    public String downloadPath;
    /**
     * 试玩规则
     */
    public int trialRule;
    public String guideUserIdentifyFlag;
    public String mServeUnFinishCid;
    /**
     * 是否是网易的游戏
     */
    public String isNeteaseGame;
    /**
     * 是否开启一证通
     */
    public String certificateInGame;

    /**
     * Leaves every field at its Java default except cloudGameType, which keeps -1, the same value
     * as GameTypeSelect.GAME_TYPE_NULL.
     */
    public GameDetail() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; because a Parcel holds no field
     * names, any mismatch shifts or misreads every later value.
     */
    protected GameDetail(Parcel in) {
        gameId = in.readString();
        gameName = in.readString();
        gameIcon = in.readString();
        packageName = in.readString();
        uuid = in.readString();
        status = in.readString();
        portrait = in.readString();
        background = in.readString();
        // Pairs with writeTypedList, which writes a length and then each element through
        // GameTypeInfo; a list written as null comes back as null rather than empty.
        gameTypeList = in.createTypedArrayList(GameTypeInfo.CREATOR);
        launchPic = in.readString();
        // Overwrites the -1 default with the sender's value, so an unparcelled copy keeps whatever
        // type the original had.
        cloudGameType = in.readInt();
        playType = in.readInt();
        gameTypes = in.readString();
        freeSign = in.readInt();
        innerAndroid = in.readString();
        outerAndroid = in.readString();
        gameIdPL = in.readString();
        userIdForLightPlay = in.readString();
        mToken = in.readString();
        id = in.readString();
        archivePath = in.readString();
        memberGameLevel = in.readInt();
        isConfigTryAccount = in.readString();
        advertiseSign = in.readInt();
        armUpgradeStatus = in.readString();
        x86UpgradeStatus = in.readString();
        lpUpgradeStatus = in.readString();
        gameUpgradeStatus = in.readString();
        tencentPic = in.readString();
        // Carried as a byte: true for any nonzero value, matching the 1 or 0 written in
        // writeToParcel.
        directStartGameByPuglin = in.readByte() != 0;
        qqPic = in.readString();
        // The three end times sit after qqPic in the stream rather than next to their statuses as
        // declared; writeToParcel uses the same placement.
        armUpgradeEndTime = in.readString();
        x86UpgradeEndTime = in.readString();
        lpUpgradeEndTime = in.readString();
        // cloudChannel is declared after freeSign but parcelled here, after the end times, so both
        // methods must keep it at this position.
        cloudChannel = in.readString();
        downloadUrl = in.readString();
        cloudMode = in.readInt();
        cloudLogin = in.readString();
        bid = in.readString();
        bidKey = in.readString();
        noPushlishStatus = in.readString();
        noPushlishDesc = in.readString();
        freePlay = in.readInt();
        nightLimitSwitch = in.readString();
        guideRule = in.readInt();
        downloadPath = in.readString();
        trialRule = in.readInt();
        guideUserIdentifyFlag = in.readString();
        mServeUnFinishCid = in.readString();
        isNeteaseGame = in.readString();
        certificateInGame = in.readString();
    }

    /**
     * Rebuilds details through the protected Parcel constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<GameDetail> CREATOR = new Creator<GameDetail>() {
        @Override
        public GameDetail createFromParcel(Parcel in) {
            return new GameDetail(in);
        }

        @Override
        public GameDetail[] newArray(int size) {
            return new GameDetail[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the contract with the Parcel constructor: 51 values (strings, ints, one
        // typed list and one byte), written in this exact order.
        dest.writeString(gameId);
        dest.writeString(gameName);
        dest.writeString(gameIcon);
        dest.writeString(packageName);
        dest.writeString(uuid);
        dest.writeString(status);
        dest.writeString(portrait);
        dest.writeString(background);
        // Each GameTypeInfo writes itself, so any change to its own parcel format also changes
        // this stream.
        dest.writeTypedList(gameTypeList);
        dest.writeString(launchPic);
        dest.writeInt(cloudGameType);
        dest.writeInt(playType);
        dest.writeString(gameTypes);
        dest.writeInt(freeSign);
        dest.writeString(innerAndroid);
        dest.writeString(outerAndroid);
        dest.writeString(gameIdPL);
        dest.writeString(userIdForLightPlay);
        dest.writeString(mToken);
        dest.writeString(id);
        dest.writeString(archivePath);
        dest.writeInt(memberGameLevel);
        dest.writeString(isConfigTryAccount);
        dest.writeInt(advertiseSign);
        dest.writeString(armUpgradeStatus);
        dest.writeString(x86UpgradeStatus);
        dest.writeString(lpUpgradeStatus);
        dest.writeString(gameUpgradeStatus);
        dest.writeString(tencentPic);
        // Stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (directStartGameByPuglin ? 1 : 0));
        dest.writeString(qqPic);
        dest.writeString(armUpgradeEndTime);
        dest.writeString(x86UpgradeEndTime);
        dest.writeString(lpUpgradeEndTime);
        dest.writeString(cloudChannel);
        dest.writeString(downloadUrl);
        dest.writeInt(cloudMode);
        dest.writeString(cloudLogin);
        dest.writeString(bid);
        dest.writeString(bidKey);
        dest.writeString(noPushlishStatus);
        dest.writeString(noPushlishDesc);
        dest.writeInt(freePlay);
        dest.writeString(nightLimitSwitch);
        dest.writeInt(guideRule);
        dest.writeString(downloadPath);
        dest.writeInt(trialRule);
        dest.writeString(guideUserIdentifyFlag);
        dest.writeString(mServeUnFinishCid);
        dest.writeString(isNeteaseGame);
        // Last value in the stream; a field appended here must also be read last in the Parcel
        // constructor.
        dest.writeString(certificateInGame);
    }
}
