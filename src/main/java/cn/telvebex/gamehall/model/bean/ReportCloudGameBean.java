/*
 * Carries one cloud game status report: the package build and channel, network data, the cid and
 * idc returned by addressing, the game status string and a free-form protoData. It is Parcelable,
 * and the Parcel constructor and writeToParcel move the fourteen string fields in declaration
 * order. The event field is left out of the parcel, so a copy rebuilt from a Parcel has event
 * null.
 */
package cn.telvebex.gamehall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportCloudGameBean implements Parcelable {
    /**
     * uuid,寻址中心返回的结果
     */
    public String cid;
    /**
     * 	product
     */
    public String bid;
    /**
     * 	包名
     */
    public String pkgName;
    /**
     * 	apk版本
     */
    public String pkgVersion;
    /**
     * 	apk渠道号
     */
    public String pkgChannel;
    /**
     * 	packageid,地方包ID
     */
    public String pkgId;
    /**
     * 	nat转化的ip
     */
    public String ip;
    /**
     * 	 UMSID
     */
    public String extraId;
    /**
     * 	idc,寻址中心返回的结果
     */
    public String idc;
    /**
     * 	客户端类型
     */
    public String clientType;
    /**
     * 游戏状态
     * relive复活、
     * playing开始游戏、
     * pause暂停、
     * resume继续游戏、
     * quit退出游戏、
     * login游戏登录
     */
    public String gameStatus;
    public String type;
    /**
     * 时间戳
     */
    public String playInterval;
    /**
     * 	附带字段
     */
    public String protoData;

    /**
     * 事件流水,不参与序列化
     */
    public EventStreamingBean event;

    public ReportCloudGameBean() {
    }

    /**
     * Every value is read with readString in the same order writeToParcel uses; event is never
     * assigned here, so it stays null.
     */
    protected ReportCloudGameBean(Parcel in) {
        cid = in.readString();
        bid = in.readString();
        pkgName = in.readString();
        pkgVersion = in.readString();
        pkgChannel = in.readString();
        pkgId = in.readString();
        ip = in.readString();
        extraId = in.readString();
        idc = in.readString();
        clientType = in.readString();
        gameStatus = in.readString();
        type = in.readString();
        playInterval = in.readString();
        protoData = in.readString();
    }

    /**
     * Rebuilds reports through the protected Parcel constructor, so event is null on every
     * instance this creator returns.
     */
    public static final Creator<ReportCloudGameBean> CREATOR = new Creator<ReportCloudGameBean>() {
        @Override
        public ReportCloudGameBean createFromParcel(Parcel in) {
            return new ReportCloudGameBean(in);
        }

        @Override
        public ReportCloudGameBean[] newArray(int size) {
            return new ReportCloudGameBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // event is not written, so any data from it that the receiving side needs must already sit
        // in these string fields.
        dest.writeString(cid);
        dest.writeString(bid);
        dest.writeString(pkgName);
        dest.writeString(pkgVersion);
        dest.writeString(pkgChannel);
        dest.writeString(pkgId);
        dest.writeString(ip);
        dest.writeString(extraId);
        dest.writeString(idc);
        dest.writeString(clientType);
        dest.writeString(gameStatus);
        dest.writeString(type);
        dest.writeString(playInterval);
        // Last value in the stream; a new field goes after it in both this method and the Parcel
        // constructor.
        dest.writeString(protoData);
    }
}
