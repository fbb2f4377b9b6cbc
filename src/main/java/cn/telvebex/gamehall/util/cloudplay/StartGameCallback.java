/*
 * Handles the reply that decides how a cloud game starts. It stores the VIP message flag and the
 * default route in AppConfig2, settles host.cloudGameType on 1 or 3, and then calls
 * restartLineSwitch. Every failure path cancels loading and notifies failure. Transport and server
 * failures also submit a playerror BI record and an error log entry tagged with the
 * ADDRESS_FOR_GAME_TYPE path.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.AddressForGameTypeResponse;

/**
 * 启动游戏回调
 *
 */
class StartGameCallback implements ApiCallback {

    private CloudGameLauncher host;

    StartGameCallback(CloudGameLauncher host) {
        this.host = host;
    }

    @Override
    public void connectFail(String failMsg) {
        // Transport failure: the error log gets an empty code because no server code exists.
        host.cancelLoading();
        host.notifyLoadFailed(7);
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("").reason(failMsg)
                .rese1(AppConfig2.getInstance().phoneType)
                .network(AppConfig2.getInstance().networkType)
                .rese9(ApiPaths.ADDRESS_FOR_GAME_TYPE)
                .gameId(host.gameDetail.gameId)
                .rese2(host.cloudGameType + "")
                .rese10("err7")
                .submit();

        GameErrorLogInfo gameErrorLogInfo =
                new GameErrorLogInfo("", failMsg, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(gameErrorLogInfo);
    }

    @Override
    public void success(Object obj) {
        if (host.isActivityGone()) return;
        // A null reply notifies failure without the code 7 that the other error paths use.
        if (obj == null) {
            host.cancelLoading();
            host.notifyLoadFailed();
            return;
        }
        AddressForGameTypeResponse addressForGameTypeResponse =
                (AddressForGameTypeResponse) obj;
        // A reply without data or startType cannot pick a launch type, so the start fails with
        // code 7.
        if (addressForGameTypeResponse == null ||
                addressForGameTypeResponse.resultData == null ||
                ((AddressForGameTypeResponse.Data) addressForGameTypeResponse.resultData).startType == null) {
            host.cancelLoading();
            host.notifyLoadFailed(7);
            return;
        }
        AddressForGameTypeResponse.Data resultData =
                (AddressForGameTypeResponse.Data) addressForGameTypeResponse.resultData;
        AppConfig2.getInstance().vipMessageFlag =
                resultData.vipMessageFlag;

        AppConfig2.getInstance().defaultRoute =
                resultData.defaultRoute;

        // Every branch ends at 1 or 3, and 3 survives only when isLaunchReady() is true. Example:
        // startType "5" with playMode 3 and isLaunchReady false sets 3 and then 1.
        switch (resultData.startType) {
            case "1":
                host.cloudGameType = 1;
                break;
            case "3":
                host.cloudGameType = 3;
                if (!host.isLaunchReady()) {
                    host.cloudGameType = 1;
                } else {
                    host.cloudGameType = 3;
                }
                break;
            default:
                // An unknown startType falls back to the locally configured playMode; any mode
                // other than 1 or 3 gives 1.
                if (AppConfig2.getInstance().playMode == 1) {
                    host.cloudGameType = 1;
                } else if (AppConfig2.getInstance().playMode == 3) {
                    host.cloudGameType = 3;
                    if (!host.isLaunchReady()) {
                        host.cloudGameType = 1;
                    } else {
                        host.cloudGameType = 3;
                    }
                } else {
                    host.cloudGameType = 1;
                }
                break;
        }

        // This runs only after cloudGameType is settled, so the line switch gets the final type.
        host.restartLineSwitch();
    }

    @Override
    public void fail(String failMsg, String fromErrorCode) {
        host.cancelLoading();
        host.notifyLoadFailed(7);
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(failMsg)
                .rese1(AppConfig2.getInstance().phoneType)
                .network(AppConfig2.getInstance().networkType)
                .rese9(ApiPaths.ADDRESS_FOR_GAME_TYPE)
                .gameId(host.gameDetail.gameId)
                .rese2(host.cloudGameType + "")
                .rese10("err7")
                .submit();

        GameErrorLogInfo gameErrorLogInfo =
                new GameErrorLogInfo("" + fromErrorCode, failMsg, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(gameErrorLogInfo);
    }
}
