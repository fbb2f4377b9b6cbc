/*
 * Handles the reply of the light-play start request. Failures are logged to ErrorLogReporter,
 * reported to the launcher with code 7 and sent as a "playerror" BI event. A usable reply fills
 * the launcher's gameDetail and starts the game. Each of the three callbacks returns at once if
 * the launcher is gone, so nothing is updated after it has closed.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.history.StartPlayBean;
import cn.telvebex.gamehall.util.LogUtil;

class LightPlayStartCallback implements ApiCallback {

    /**
     * Launcher whose loading state, gameDetail and cloudGameType these callbacks update; token and
     * userId are copied into the new GameDetail on success.
     */
    final CloudGameLauncher activity;
    final String token;
    final String userId;
    final String gameId;

    LightPlayStartCallback(CloudGameLauncher activity, String token, String userId, String gameId) {
        this.activity = activity;
        this.token = token;
        this.userId = userId;
        this.gameId = gameId;
    }

    @Override
    public void connectFail(String msg) {
        if (activity.isActivityGone()) return;
        // A connection failure has no server status, so the error log gets an empty status; fail()
        // below passes the server status instead.
        GameErrorLogInfo errorLogInfo = new GameErrorLogInfo("", msg, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(errorLogInfo);
        activity.notifyLoadFailed(7);// 启动游戏失败3
        activity.cancelLoading();
        // The BI reason carries the connection message, rese9 names the start endpoint, and rese2
        // holds the launcher's cloudGameType as it stood before this request, since only success
        // overwrites it.
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(msg)
                .rese1(AppConfig2.getInstance().sessionId)
                .network(AppConfig2.getInstance().networkType)
                .rese9("game/lightPlayGame/v9.2.1/start")
                .gameId(gameId)
                .rese2(activity.cloudGameType + "")
                .rese10("err7")
                .submit();
    }

    @Override
    public void fail(String msg, String status) {
        if (activity.isActivityGone()) return;
        // status + "" turns a null status into the text "null" rather than failing.
        GameErrorLogInfo errorLogInfo = new GameErrorLogInfo(status + "", msg, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(errorLogInfo);
        activity.notifyLoadFailed(7);// 启动游戏失败2
        activity.cancelLoading();
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(msg)
                .rese1(AppConfig2.getInstance().sessionId)
                .network(AppConfig2.getInstance().networkType)
                .rese9("game/lightPlayGame/v9.2.1/start")
                .gameId(gameId)
                .rese2(activity.cloudGameType + "")
                .rese10("err7")
                .submit();
    }

    @Override
    public void success(Object obj) {
        if (activity.isActivityGone()) return;
        // Both the type check and a non-null resultData are needed before the cast; otherwise the
        // else branch reports the failure.
        if (obj instanceof StartPlayBean && ((StartPlayBean) obj).resultData != null) {
            activity.cancelLoading();
            StartPlayBean startPlayBeen = (StartPlayBean) obj;
            // resultData is cast to GameDetail and replaces the launcher's detail; token, user id
            // and type 8 are set on it before launchGame runs.
            activity.gameDetail = (GameDetail) startPlayBeen.resultData;
            activity.gameDetail.mToken = token;
            activity.gameDetail.cloudGameType = 8;
            activity.gameDetail.userIdForLightPlay = userId;
            // The launcher's own cloudGameType is set to 8 as well, matching the detail, so BI
            // events sent later from this launcher report 8.
            activity.cloudGameType = 8;
            LogUtil.debug("CloudGameActivity ", "游戏Id" + activity.gameDetail.gameIdPL + "用户uid" + activity.gameDetail.userIdForLightPlay);

            activity.launchGame();
        } else {
            // An unexpected response type or a reply without data reports code 7 and BI "err7" with
            // an empty reason.
            activity.notifyLoadFailed(7);// 启动游戏失败1
            activity.cancelLoading();
            new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                    .rese8("启动游戏报错")
                    .rese6("")
                    .reason("")
                    .rese1(AppConfig2.getInstance().sessionId)
                    .network(AppConfig2.getInstance().networkType)
                    .rese9("game/lightPlayGame/v9.2.1/start")
                    .gameId(gameId)
                    .rese2(activity.cloudGameType + "")
                    .rese10("err7")
                    .submit();
        }
    }
}
