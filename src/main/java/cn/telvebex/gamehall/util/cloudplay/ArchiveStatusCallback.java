/*
 * Handles the reply to the archive status request made through CloudGameLauncher, and decides
 * whether the launch goes ahead, waits and asks once more, or fails. Every outcome except the
 * retry and the launch cancels loading and calls notifyLoadFailed(5). The transport and server
 * failure paths also submit a playerror BI record. The retry is state shared on the host:
 * retryCount 0 means no retry has been used, ArchiveRetryRunnable sets it to 1, and this class
 * resets it to 0 when it gives up.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.CloudCallback;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.CloudGameStatusResponse;
import cn.telvebex.gamehall.util.ToastUtils2;

/**
 * 存档状态处理结果
 *
 */
class ArchiveStatusCallback implements CloudCallback {

    /**
     * Launcher whose gameDetail, cloudGameType, retryCount and handler are read and written here;
     * ArchiveRetryRunnable reaches the host through this field.
     */
    CloudGameLauncher host;

    ArchiveStatusCallback(CloudGameLauncher host) {
        this.host = host;
    }

    @Override
    public void connectFail(String failMsg) {
        // The request never reached the server, so the error log gets the raw message with an
        // empty result code, and then loading stops.
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(failMsg)
                .rese9("https://archive.gamehall.example:2443/gameArchive/v1/archiveStatus")
                .gameId(host.gameDetail.gameId)
                .rese1(AppConfig2.getInstance().phoneType)
                .network(AppConfig2.getInstance().networkType)
                .rese2(host.cloudGameType + "")
                .rese10("err5")
                .submit();
        GameErrorLogInfo gameErrorLogInfo =
                new GameErrorLogInfo("", failMsg, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(gameErrorLogInfo);
        host.cancelLoading();
        host.notifyLoadFailed(5);
    }

    @Override
    public void success(Object obj) {
        // The activity may have closed while the request was in flight; then nothing is shown and
        // no retry is scheduled.
        if (host.isActivityGone()) return;
        CloudGameStatusResponse cloudGameStatusResponse =
                (CloudGameStatusResponse) obj;
        if (cloudGameStatusResponse == null) {
            host.cancelLoading();
            host.notifyLoadFailed(5);
            return;
        }
        switch (cloudGameStatusResponse.resCode) {
            case "000001":
            case "000005":
            case "000006":
            case "000007":
            case "000009":
            case "000011":
                // A second sighting of one of these codes gives up. Trace: a first reply of 000005
                // with retryCount 0 posts the retry after 500 ms, which sets retryCount to 1 and
                // asks again; a second 000005 then shows the saving toast, reports, resets
                // retryCount to 0 and fails with code 5.
                if (host.retryCount == 0) {
                    //0是表示最近是否重试过
                    host.handler.postDelayed(new ArchiveRetryRunnable(this),
                            500);
                } else {
                    ToastUtils2.showResource(R.string.saving);
                    new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                            .rese8("启动游戏报错")
                            .rese6("")
                            .rese10("err5")
                            .reason("游戏正在存档中")
                            .gameId(host.gameDetail.gameId)
                            .rese1(AppConfig2.getInstance().phoneType)
                            .network(AppConfig2.getInstance().networkType)
                            .rese2(host.cloudGameType + "")
                            .rese9("https://archive.gamehall.example:2443/gameArchive/v1/archiveStatus")
                            .rese10("err5")
                            .submit();
                    // Reset so that the next launch attempt gets its own retry.
                    host.retryCount = 0;
                    host.cancelLoading();
                    host.notifyLoadFailed(5);
                }
                break;
            case "000010":
            // Only these two codes let the launch proceed.
            case "000002":
                host.cancelLoading();
                host.launchGame();
                break;
            default:
                // For unknown codes the error log keeps the server's code and message.
                GameErrorLogInfo gameErrorLogInfo =
                        new GameErrorLogInfo(cloudGameStatusResponse.resCode,
                                cloudGameStatusResponse.resMessage, "play按钮");
                ErrorLogReporter.getInstance().addErrorLog(gameErrorLogInfo);
                host.cancelLoading();
                host.notifyLoadFailed(5);
                break;
        }
    }

    @Override
    public void fail(String failMsg, String fromErrorCode) {
        // Server-side failure: unlike connectFail, this path also shows the saving toast and logs
        // the server error code, then ends loading with code 5.
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(failMsg)
                .rese1(AppConfig2.getInstance().phoneType)
                .network(AppConfig2.getInstance().networkType)
                .rese9("https://archive.gamehall.example:2443/gameArchive/v1/archiveStatus")
                .gameId(host.gameDetail.gameId)
                .rese2(host.cloudGameType + "")
                .rese10("err5")
                .submit();
        ToastUtils2.showResource(R.string.saving);
        GameErrorLogInfo gameErrorLogInfo =
                new GameErrorLogInfo("" + fromErrorCode, failMsg, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(gameErrorLogInfo);
        host.cancelLoading();
        host.notifyLoadFailed(5);
    }
}
