/*
 * Builds and posts cloud-game behavior reports (stream start, stop, pause start, pause stop and
 * others) to the report endpoint. reportEvent first records timestamps in epoch seconds in the
 * instance fields for the event. buildReport then fills a fresh bean in three steps: game identity
 * fields, protoData from the VIP info and flags, and an event object whose durations come from
 * those stored timestamps. Start and stop events must go through the same instance for durations
 * to pair up. The post is asynchronous and its result is only logged.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.EventStreamingBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.ReportCloudGameBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

public class CloudGameReporter {
    /**
     * Start and stop times in epoch seconds, set by reportEvent; 0 means not yet recorded.
     */
    private long playStartTime = 0L;
    private long playStopTime = 0L;
    /**
     * Pause bounds in epoch seconds; pauseId pairs a pause-start event with its pause-stop event.
     */
    private long pauseStartTime = 0L;
    private long pauseStopTime = 0L;
    private String pauseId = "";
    /**
     * Set through setVipInfo and passed into every protoData build; stays null until then.
     */
    private UserVipInfoBeen.ResultDataBean vipInfo;

    /**
     * cid and bid are set only for types 3 and 1; other types keep whatever the new bean holds.
     * The game must be non-null because its fields are read directly.
     */
    private void fillReportBean(GameDetail game,
                                ReportCloudGameBean bean,
                                String eventType) {
        if (game.cloudGameType == 3) {
            bean.cid = AppConfig2.getInstance().type3Cid;
            bean.bid = "YOUR_CLOUD_BID_A";
        } else if (game.cloudGameType == 1) {
            bean.cid = AppConfig2.getInstance().type1Cid;
            bean.bid = "YOUR_CLOUD_BID_B";
        }
        // For type 6 the loop leaves url as the last entry's url, so a list [a, b] yields b; a
        // null or empty list leaves "". Type 5 sends gameId in place of packageName.
        if (game.cloudGameType == 5
                || game.cloudGameType == 6) {
            String url = "";
            if (game.cloudGameType == 5) {
                url = game.gameId;
            } else {
                if (game.gameTypeList != null) {
                    for (int i = 0; i < game.gameTypeList.size(); i++) {
                        url = game.gameTypeList.get(i).url;
                    }
                }
            }
            bean.pkgName = url;
        } else {
            bean.pkgName = game.packageName;
        }
        bean.pkgVersion = "99";
        bean.pkgVersion = "99";
        bean.idc = "99";
        bean.clientType = "2";
        bean.type = eventType;
    }

    private void fillProtoData(GameDetail game, ReportCloudGameBean bean,
                               boolean onFirstPlay, boolean... silentReport) {
        // The silent flag is true only when at least one vararg is given and the first is true;
        // calling with none gives false.
        String protoData = CloudGamePlayManager.buildProtoJson(
                vipInfo, game, onFirstPlay,
                silentReport != null && silentReport.length > 0 && silentReport[0]);
        bean.protoData = protoData;
    }

    private void fillEvent(ReportCloudGameBean bean, String eventType) {
        EventStreamingBean event = new EventStreamingBean();
        // timestamp is in milliseconds, while the intervals below are in seconds.
        event.timestamp = System.currentTimeMillis();
        switch (eventType) {
            case "StreamingStarted":
                break;
            case "StreamingStopped":
                // If no start was recorded, start becomes now, so the interval comes out as zero
                // or just below; with start 1000 and stop 1600 it is 600.
                if (playStartTime <= 0) playStartTime = System.currentTimeMillis() / 1000L;
                event.playInterval = playStopTime - playStartTime;
                break;
            case "StreamingResolutionChanged":
                break;
            case "StreamingPauseStarted":
                event.pauseId = pauseId;
                break;
            case "StreamingPauseStopped":
                event.pauseId = pauseId;
                // Same fallback as for play; pauseStart 2000 and pauseStop 2045 give pauseTime 45.
                if (pauseStartTime <= 0) pauseStartTime = System.currentTimeMillis() / 1000L;
                event.pauseTime = pauseStopTime - pauseStartTime;
                break;
            default:
                break;
        }
        bean.event = event;
    }

    private void buildReport(String eventType, GameDetail game,
                             ReportCloudGameBean bean, boolean onFirstPlay,
                             boolean... silentReport) {
        fillReportBean(game, bean, eventType);
        fillProtoData(game, bean, onFirstPlay, silentReport);
        fillEvent(bean, eventType);
    }

    public void setVipInfo(UserVipInfoBeen.ResultDataBean info) {
        this.vipInfo = info;
    }

    public void reportEvent(String eventType, GameDetail game,
                            boolean onFirstPlay, boolean... silentReport) {
        // Timestamps are taken before the bean is built so fillEvent sees the values for this
        // event; other event types change no state.
        switch (eventType) {
            case "StreamingStarted":
                playStartTime = System.currentTimeMillis() / 1000L;
                break;
            case "StreamingStopped":
                playStopTime = System.currentTimeMillis() / 1000L;
                break;
            case "StreamingPauseStarted":
                // A fresh id for each pause start; the following pause stop reuses it, and a
                // second pause start before a stop replaces it.
                pauseId = AppUtils2.generateId();
                pauseStartTime = System.currentTimeMillis() / 1000L;
                break;
            case "StreamingPauseStopped":
                pauseStopTime = System.currentTimeMillis() / 1000L;
                break;
            default:
                break;
        }
        // A new bean per call, so no two reports share a bean.
        ReportCloudGameBean bean = new ReportCloudGameBean();
        buildReport(eventType, game, bean, onFirstPlay, silentReport);
        ApiCallback callback = new ReportCallback(this);
        CloudApiClient.getInstance().postJson("report/report/reportUserBehavior",
                bean, BaseRspBean.class, callback);
        int cloudGameType = game.cloudGameType;
    }
}
