/*
 * Finishes the "switch from another terminal" path of PlayingGameCallback after the remote game
 * was asked to stop. Success, failure and connection failure are handled the same way. If the page
 * still exists, a switchgame_1 BI event is sent with the running game's id, the current game's id
 * and the terminal name. This game is then started with the saved mode, so a failed stop does not
 * block the new start.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.otherplaying.OtherDevicePlayingGameRspBean;

class SwitchFallbackCallback implements ApiCallback {
    final String terminal;
    final OtherDevicePlayingGameRspBean bean;
    final int mode;
    final PlayingGameCallback owner;

    SwitchFallbackCallback(PlayingGameCallback owner, OtherDevicePlayingGameRspBean bean, String terminal, int mode) {
        this.owner = owner;
        this.bean = bean;
        this.terminal = terminal;
        this.mode = mode;
    }

    @Override
    public void connectFail(String msg) {
        // Checked first so that neither the event nor the start happens after the page has closed.
        if (owner.activity.isActivityGone()) return;
        new SimpleBIInfo.Creator("switchgame_1", "移屏玩其他游戏弹窗")
            .rese8("点击 移屏玩其他游戏弹窗-继续启动")
            .gameId(bean.resultData.gameId)
            .rese10(owner.activity.gameDetail.gameId)
            .rese12(terminal)
            .submit();
        // mode comes from the constructor, which PlayingGameCallback fills with its own mode.
        owner.activity.startGame(owner.activity.gameDetail, mode);
    }

    @Override
    public void fail(String code, String msg) {
        if (owner.activity.isActivityGone()) return;
        new SimpleBIInfo.Creator("switchgame_1", "移屏玩其他游戏弹窗")
            .rese8("点击 移屏玩其他游戏弹窗-继续启动")
            .gameId(bean.resultData.gameId)
            .rese10(owner.activity.gameDetail.gameId)
            .rese12(terminal)
            .submit();
        owner.activity.startGame(owner.activity.gameDetail, mode);
    }

    @Override
    public void success(Object rsp) {
        if (owner.activity.isActivityGone()) return;
        new SimpleBIInfo.Creator("switchgame_1", "移屏玩其他游戏弹窗")
            .rese8("点击 移屏玩其他游戏弹窗-继续启动")
            .gameId(bean.resultData.gameId)
            .rese10(owner.activity.gameDetail.gameId)
            .rese12(terminal)
            .submit();
        owner.activity.startGame(owner.activity.gameDetail, mode);
    }
}
