/*
 * Holds 36 optional string attributes for an event, a set of named fields followed by numbered
 * rese fields, and copies all of them to and from an Android Parcel. The Parcel constructor and
 * writeToParcel walk the same list in the same order, and CREATOR calls that constructor when a
 * Parcel is unpacked. Getters and setters cover the named fields and rese1 through rese8; the
 * remaining rese fields are reached only as public fields.
 */
package cn.telvebex.gamehall.model.bean.BI;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Serializable lets the whole object, including every rese field, also go through Java
 * serialization, which BIInfo relies on when it embeds this type.
 */
public class ExtraBean implements Parcelable, Serializable {
    public String pageName;
    public String page;
    public String index;
    public String gameId;
    public String reason;
    public String definition;
    public String network;
    public String topicIndex;
    public String topicName;
    public String labelName;
    public String keyword;

    /**
     * The Parcel layout depends only on the order of reads and writes, not on these numbers, so a
     * new field must be added at matching positions in the constructor and writeToParcel.
     */
    public String rese1;
    public String rese2;
    public String rese3;
    public String rese4;
    public String rese5;
    public String rese6;
    public String rese7;
    public String rese8;
    public String rese9;
    public String rese10;
    public String rese11;
    public String rese12;
    public String rese13;
    public String rese14;
    public String rese15;
    public String rese16;
    public String rese17;
    public String rese18;
    public String rese19;
    public String rese20;
    public String rese21;
    public String rese22;
    public String rese25;
    public String rese26;
    public String rese29;

    /**
     * Reads 36 strings positionally, pageName first and rese29 last; Parcel.readString returns
     * null for any field written as null, so unset fields survive the round trip as null.
     */
    protected ExtraBean(Parcel in) {
        pageName = in.readString();
        page = in.readString();
        index = in.readString();
        gameId = in.readString();
        reason = in.readString();
        definition = in.readString();
        network = in.readString();
        topicIndex = in.readString();
        topicName = in.readString();
        labelName = in.readString();
        keyword = in.readString();
        // The rese block starts at the twelfth string, right after keyword, matching the write
        // side.
        rese1 = in.readString();
        rese2 = in.readString();
        rese3 = in.readString();
        rese4 = in.readString();
        rese5 = in.readString();
        rese6 = in.readString();
        rese7 = in.readString();
        rese8 = in.readString();
        rese9 = in.readString();
        rese10 = in.readString();
        rese11 = in.readString();
        rese12 = in.readString();
        rese13 = in.readString();
        rese14 = in.readString();
        rese15 = in.readString();
        rese16 = in.readString();
        rese17 = in.readString();
        rese18 = in.readString();
        rese19 = in.readString();
        rese20 = in.readString();
        rese21 = in.readString();
        rese22 = in.readString();
        // rese25, rese26 and rese29 follow rese22 directly; removing a field from one side only
        // misaligns everything after it, e.g. dropping rese22 from writeToParcel alone would load
        // rese25's value into rese22.
        rese25 = in.readString();
        rese26 = in.readString();
        rese29 = in.readString();
    }

    /**
     * Leaves every field null, to be filled through setters or the public fields.
     */
    public ExtraBean() {
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray gives an array of nulls of
     * the requested size.
     */
    public static final Creator<ExtraBean> CREATOR = new Creator<ExtraBean>() {
        @Override
        public ExtraBean createFromParcel(Parcel in) {
            return new ExtraBean(in);
        }

        @Override
        public ExtraBean[] newArray(int size) {
            return new ExtraBean[size];
        }
    };

    public String getDefinition() {
        return definition;
    }

    public String getGameId() {
        return gameId;
    }

    public String getIndex() {
        return index;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getNetwork() {
        return network;
    }

    public String getPage() {
        return page;
    }

    public String getPageName() {
        return pageName;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Accessors exist only for rese1 to rese8; rese9 and later are read and written directly as
     * public fields.
     */
    public String getRese1() {
        return rese1;
    }

    public String getRese2() {
        return rese2;
    }

    public String getRese3() {
        return rese3;
    }

    public String getRese4() {
        return rese4;
    }

    public String getRese5() {
        return rese5;
    }

    public String getRese6() {
        return rese6;
    }

    public String getRese7() {
        return rese7;
    }

    public String getRese8() {
        return rese8;
    }

    public String getTopicIndex() {
        return topicIndex;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRese1(String rese1) {
        this.rese1 = rese1;
    }

    public void setRese2(String rese2) {
        this.rese2 = rese2;
    }

    public void setRese3(String rese3) {
        this.rese3 = rese3;
    }

    public void setRese4(String rese4) {
        this.rese4 = rese4;
    }

    public void setRese5(String rese5) {
        this.rese5 = rese5;
    }

    public void setRese6(String rese6) {
        this.rese6 = rese6;
    }

    public void setRese7(String rese7) {
        this.rese7 = rese7;
    }

    public void setRese8(String rese8) {
        this.rese8 = rese8;
    }

    public void setTopicIndex(String topicIndex) {
        this.topicIndex = topicIndex;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same 36 fields in the same order the Parcel constructor reads them; this
        // order is the only schema the Parcel carries.
        dest.writeString(pageName);
        dest.writeString(page);
        dest.writeString(index);
        dest.writeString(gameId);
        dest.writeString(reason);
        dest.writeString(definition);
        dest.writeString(network);
        dest.writeString(topicIndex);
        dest.writeString(topicName);
        dest.writeString(labelName);
        dest.writeString(keyword);
        // rese1 comes right after keyword here, mirroring the constructor's twelfth read.
        dest.writeString(rese1);
        dest.writeString(rese2);
        dest.writeString(rese3);
        dest.writeString(rese4);
        dest.writeString(rese5);
        dest.writeString(rese6);
        dest.writeString(rese7);
        dest.writeString(rese8);
        dest.writeString(rese9);
        dest.writeString(rese10);
        dest.writeString(rese11);
        dest.writeString(rese12);
        dest.writeString(rese13);
        dest.writeString(rese14);
        dest.writeString(rese15);
        dest.writeString(rese16);
        dest.writeString(rese17);
        dest.writeString(rese18);
        dest.writeString(rese19);
        dest.writeString(rese20);
        dest.writeString(rese21);
        dest.writeString(rese22);
        dest.writeString(rese25);
        dest.writeString(rese26);
        dest.writeString(rese29);
    }
}
