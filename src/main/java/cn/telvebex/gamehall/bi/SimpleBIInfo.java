/*
 * Builds and reports one analytics event. A Creator takes an event type and page name, stamps the
 * creation time, and gathers optional fields through chained setters. submit() then runs the
 * private constructor and passes the result to BiReporter.reportInfo. The constructor copies every
 * gathered value into a new ExtraBean and fills placeholders in the rese8 template, so all setters
 * must be called before submit() to take effect.
 */
package cn.telvebex.gamehall.bi;

import android.text.TextUtils;

import cn.telvebex.gamehall.model.bean.BI.BIInfo;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.util.BiReporter;
import cn.telvebex.gamehall.util.ValueParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Instances come only from Creator.submit(), because the constructor is private; the overridden
 * accessors then expose the type, time and payload that BIInfo declares.
 */
public class SimpleBIInfo extends BIInfo {

    /**
     * replaceFirst treats this as a regex, but it has no metacharacters, so it matches the literal
     * text.
     */
    private String replaceSign1 = "xxx";
    /**
     * String.replace swaps this literally at every occurrence, not just the first.
     */
    private String replaceSign2 = "n";

    /**
     * Copies the Creator's state at the moment submit() is called; later changes to that Creator
     * do not affect this instance.
     */
    private SimpleBIInfo(Creator builder) {
        this.eventType = builder.eventType;
        this.opTime = builder.opTime;
        ExtraBean extraBean = new ExtraBean();
        extraBean.page = builder.page;
        // index stays null unless index() was called, and then extraBean.index is left unset; when
        // set, it is already one-based.
        if (builder.index != null) {
            extraBean.index = ValueParser.toStringSafe(builder.index);
        }
        extraBean.gameId = builder.gameId;
        extraBean.reason = builder.reason;
        extraBean.definition = builder.definition;
        extraBean.network = builder.network;
        if (builder.topicIndex != null) {
            extraBean.topicIndex = ValueParser.toStringSafe(builder.topicIndex);
        }
        extraBean.pageName = builder.pageName;
        extraBean.topicName = builder.topicName;
        extraBean.labelName = builder.labelName;
        extraBean.keyword = builder.keyword;
        extraBean.rese1 = builder.rese1;
        extraBean.rese2 = builder.rese2;
        extraBean.rese3 = builder.rese3;
        extraBean.rese4 = builder.rese4;
        extraBean.rese5 = builder.rese5;
        extraBean.rese6 = builder.rese6;
        extraBean.rese7 = builder.rese7;
        extraBean.rese8 = builder.rese8;
        extraBean.rese9 = builder.rese9;
        extraBean.rese10 = builder.rese10;
        extraBean.rese11 = builder.rese11;
        extraBean.rese12 = builder.rese12;
        extraBean.rese13 = builder.rese13;
        extraBean.rese14 = builder.rese14;
        extraBean.rese15 = builder.rese15;
        extraBean.rese16 = builder.rese16;
        extraBean.rese17 = builder.rese17;
        extraBean.rese18 = builder.rese18;
        extraBean.rese19 = builder.rese19;
        extraBean.rese20 = builder.rese20;
        extraBean.rese21 = builder.rese21;
        extraBean.rese22 = ValueParser.toStringSafe(builder.rese22);
        extraBean.rese25 = builder.rese25;
        extraBean.rese26 = builder.rese26;
        extraBean.rese29 = builder.rese29;
        // Fill the "xxx" placeholders of rese8 in order, then substitute the number for "n"
        if (!TextUtils.isEmpty(extraBean.rese8)) {
            if (builder.xxx != null) {
                // Values are used in order and an empty one uses up no placeholder: rese8
                // "xxx-xxx" with ("a", "", "b") becomes "a-xxx", then skips "", then becomes
                // "a-b". Once no placeholder is left, the loop breaks and any remaining values are
                // dropped.
                for (int i = 0; i < builder.xxx.length; i++) {
                    String x = builder.xxx[i];
                    if (!TextUtils.isEmpty(x)) {
                        if (extraBean.rese8.contains(replaceSign1)) {
                            // quoteReplacement keeps any $ or \ in the value literal instead of
                            // reading them as group references.
                            extraBean.rese8 = extraBean.rese8.replaceFirst(replaceSign1, Matcher.quoteReplacement(x));
                        } else {
                            break;
                        }
                    }
                }
            }
            if (builder.replaceNumber != null) {
                // This runs after the xxx pass, so it also rewrites an "n" inside text that was
                // just inserted. For example, "xxx_n" filled with "home" and replaceN(2) becomes
                // "home_3".
                extraBean.rese8 = extraBean.rese8.replace(replaceSign2, ValueParser.toStringSafe(builder.replaceNumber));
            }
        }
        this.extra = extraBean;
    }

    @Override
    public String getEventType() {
        return eventType;
    }

    @Override
    public ExtraBean getExtra() {
        return extra;
    }

    @Override
    public String getOpTime() {
        return opTime;
    }

    @Override
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @Override
    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    @Override
    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    /**
     * Fluent builder: each setter returns this, so calls chain in any order, and submit() ends the
     * chain.
     */
    public static class Creator {

        private String eventType;
        private String opTime;
        private String page;
        private Integer index;
        private String gameId;
        private String reason;
        private String definition;
        private String network;
        private Integer topicIndex;
        private String pageName;
        private String topicName;
        private String labelName;
        private String keyword;
        private String rese1;
        private String rese2;
        private String rese3;
        private String rese4;
        private String rese5;
        private String rese6;
        private String rese7;
        private String rese8;
        private String rese9;
        private String rese10;
        private String rese11;
        private String rese12;
        private String rese13;
        private String rese14;
        private String rese15;
        private String rese16;
        private String rese17;
        private String rese18;
        private String rese19;
        private String rese20;
        private String rese21;
        private Integer rese22;
        private String rese25;
        private String rese26;
        private String rese29;
        private String[] xxx;
        private Integer replaceNumber;

        /**
         * opTime is captured here, when the Creator is made, not when submit() runs.
         */
        public Creator(String eventType, String pageName) {
            this.eventType = eventType;
            this.pageName = pageName;
            // The pattern gives fourteen date-time digits, a dot and three millisecond digits, in
            // the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss.SSS", Locale.CHINA);
            opTime = df.format(new Date(System.currentTimeMillis()));
        }

        public Creator definition(String definition) {
            this.definition = definition;
            return this;
        }

        public Creator gameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Creator index(int index) {
            // Shifts a zero-based position to one-based: index(0) stores 1 and is reported as "1".
            this.index = index + 1;
            return this;
        }

        public Creator keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Creator labelName(String labelName) {
            this.labelName = labelName;
            return this;
        }

        public Creator network(String network) {
            this.network = network;
            return this;
        }

        public Creator page(String page) {
            this.page = page;
            return this;
        }

        public Creator reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Creator replaceN(int number) {
            // Shifted like index, so replaceN(4) puts "5" in place of each "n".
            replaceNumber = number + 1;
            return this;
        }

        public Creator replaceXXX(String... str) {
            // The array is kept as passed, so changes to it before submit() show in the output.
            // Calling with no arguments stores an empty array, and the loop then does nothing.
            xxx = str;
            return this;
        }

        public Creator rese1(String rese1) {
            this.rese1 = rese1;
            return this;
        }

        public Creator rese10(String rese10) {
            this.rese10 = rese10;
            return this;
        }

        public Creator rese11(String rese11) {
            this.rese11 = rese11;
            return this;
        }

        public Creator rese12(String rese12) {
            this.rese12 = rese12;
            return this;
        }

        public Creator rese13(String rese13) {
            this.rese13 = rese13;
            return this;
        }

        public Creator rese14(String rese14) {
            this.rese14 = rese14;
            return this;
        }

        public Creator rese15(String rese15) {
            this.rese15 = rese15;
            return this;
        }

        public Creator rese16(String rese16) {
            this.rese16 = rese16;
            return this;
        }

        public Creator rese17(String rese17) {
            this.rese17 = rese17;
            return this;
        }

        public Creator rese18(String rese18) {
            this.rese18 = rese18;
            return this;
        }

        public Creator rese19(String rese19) {
            this.rese19 = rese19;
            return this;
        }

        public Creator rese2(String rese2) {
            this.rese2 = rese2;
            return this;
        }

        public Creator rese20(String rese20) {
            this.rese20 = rese20;
            return this;
        }

        public Creator rese21(String rese21) {
            this.rese21 = rese21;
            return this;
        }

        /**
         * Unlike index and topicIndex, this value is stored without the +1 shift.
         */
        public Creator rese22(int rese22) {
            this.rese22 = rese22;
            return this;
        }

        public Creator rese25(String rese25) {
            this.rese25 = rese25;
            return this;
        }

        public Creator rese26(String rese26) {
            this.rese26 = rese26;
            return this;
        }

        public Creator rese29(String rese29) {
            this.rese29 = rese29;
            return this;
        }

        public Creator rese3(String rese3) {
            this.rese3 = rese3;
            return this;
        }

        public Creator rese4(String rese4) {
            this.rese4 = rese4;
            return this;
        }

        public Creator rese5(String rese5) {
            this.rese5 = rese5;
            return this;
        }

        public Creator rese6(String rese6) {
            this.rese6 = rese6;
            return this;
        }

        public Creator rese7(String rese7) {
            this.rese7 = rese7;
            return this;
        }

        public Creator rese8(String rese8) {
            this.rese8 = rese8;
            return this;
        }

        public Creator rese9(String rese9) {
            this.rese9 = rese9;
            return this;
        }

        public void submit() {
            // Each call builds and reports a new event from the current state, so calling it twice
            // reports two events with the same opTime.
            SimpleBIInfo info = new SimpleBIInfo(this);
            BiReporter.reportInfo(info);
        }

        public Creator topicIndex(int index) {
            // One-based like index: topicIndex(0) is reported as "1".
            topicIndex = index + 1;
            return this;
        }

        public Creator topicName(String topicName) {
            this.topicName = topicName;
            return this;
        }
    }
}
