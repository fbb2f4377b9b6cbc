/*
 * Reacts to events from the trial-user drag view while a cloud game runs, and updates the owning
 * BasePlayGameActivity. It reads and writes the activity's fields directly: playWay flags, vipInfo
 * counters, finishEntity, and the timer and tip views. These must be set before any event arrives.
 * Branches mostly depend on playWay.gameWayAboutRecordTime, with codes 3, 4, 9 and 16 handled
 * separately. Every handler except onRecordMode returns early once the activity is destroyed. Both
 * private helpers check this too, because they run later through a delayed post and the member tip
 * callback.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.config.AppConstants;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.util.timer.TimeFormatter;
import cn.telvebex.gamehall.widget.game.TrialUserDragView;

class PlayGameCallback implements TrialUserDragView.TrialEventListener {

    final BasePlayGameActivity activity;

    PlayGameCallback(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    /**
     * Reverts the mode-9 member tip to the compact timer look: it hides the VIP tip, uses white
     * text, shows tipText4, and gives a 20 dp left margin and a 40 dp tall rounded background.
     * params is the timer text's own LayoutParams, changed in place.
     */
    private void styleTimerView(LinearLayout.LayoutParams params) {
        if (activity.destroyed) {
            return;
        }
        activity.vipTipView.setVisibility(View.GONE);
        activity.timeText.setTextColor(activity.getResources().getColor(R.color.migu_white));
        activity.tipText4.setVisibility(View.VISIBLE);
        params.leftMargin = ScreenUtil.dpToPx(20);
        ViewGroup mH5ChangePhoneLogin1 = (ViewGroup) activity.timeText.getParent();
        mH5ChangePhoneLogin1.setBackgroundResource(R.drawable.round_realname_shape_2dp);
        mH5ChangePhoneLogin1.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mH5ChangePhoneLogin1.getLayoutParams().height = ScreenUtil.dpToPx(40);
    }

    /**
     * Passed into the member tip text; it leads to real-name certification unless the page is
     * gone.
     */
    private void onTimeUp() {
        if (activity.destroyed) {
            return;
        }
        activity.goRealNameCertification();
    }

    @Override
    public void onCountdownEnd() {
        if (activity.destroyed) {
            return;
        }
        // Logs a BI click with the game id and cloud game type before the real-name step.
        new SimpleBIInfo.Creator("game_109", "云游戏运行页面")
                .rese8("点击 云游戏运行页面-倒计时-实名认证")
                .gameId(activity.gameDetail.gameId)
                .rese2(CloudGamePlayManager.getCloudGameType(activity.gameDetail) + "")
                .submit();

        activity.goRealNameCertification();
    }

    @Override
    public void onTick(long remainingTime) {

        if (activity.destroyed) {
            return;
        }

        // In the last minute the game fades with the seconds left out of 60. For example, 30000 ms
        // gives currentTime 30 and alpha 0.5, while 999 ms gives 0 by integer division, so alpha
        // is 0.
        if (remainingTime <= 60000) {
            long currentTime = remainingTime / 1000;
            LogUtil.d("CloudGameActivity", "================" + currentTime);
            float alpha = (currentTime / 60f);
            LogUtil.d("CloudGameActivity", "-----------------" + alpha);
            activity.setGameAlpha(alpha);
        }

        // Mode 4 counts time down here, one step per tick. tryTimeLeft drops by 1 but never below
        // 0. For member level 1, the shown time comes from the stored counter instead of the
        // view's value.
        if (activity.playWay.gameWayAboutRecordTime == 4) {
            UserVipInfoBeen.ResultDataBean vipInfo = activity.vipInfo;
            if (vipInfo.tryTimeLeft > 0) {
                vipInfo.tryTimeLeft -= 1L;
            }

            if (activity.gameDetail.memberGameLevel == 1) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    int memberStatus = activity.cloudGameType;
                    // The logged-in remainTime is kept in milliseconds, so 1000 is taken per tick:
                    // 120000 becomes 119000 and is shown as such.
                    activity.vipInfo.memberRights.remainTime -= 1000;
                    remainingTime = activity.vipInfo.memberRights.remainTime;
                } else {
                    // The unlogged counter is in seconds and is scaled to milliseconds for
                    // display: 90 becomes 89, shown as 89000 ms.
                    activity.vipInfo.remainTimeUnlogged -= 1L;
                    remainingTime = activity.vipInfo.remainTimeUnlogged * 1000;
                }

            }
            activity.gameTipText = (CloudGamePlayManager.buildColoredPair("游戏剩余时长 ", TimeFormatter.format(remainingTime)));
        } else if (activity.playWay.gameWayAboutRecordTime == 3) {
            // Mode 3 takes the view's countdown as the truth and writes it back into the member
            // rights, so the stored value follows the display.
            activity.vipInfo.memberRights.remainTime = (remainingTime);
            activity.vipInfo.memberRights.remainTime = (remainingTime);
            activity.gameTipText = (CloudGamePlayManager.buildColoredPair("游戏剩余时长 ", TimeFormatter.format(remainingTime)));

        } else if ((activity.playWay.gameWayAboutRecordTime == 9) || activity.playWay.gameWayAboutRecordTime == 16) {
            // Modes 9 and 16 only rebuild the tip text. Mode 16 also refreshes timeText while
            // vipTipView is visible, mHasReceiveWillForiben is set and mIsUseSelfTime is not.
            if (activity.playWay.gameWayAboutRecordTime == 16 && activity.vipTipView != null) {
                if (activity.vipTipView.getVisibility() == View.VISIBLE) {
                    if ((activity.playWay.mHasReceiveWillForiben)) {
                        if (!(activity.playWay.mIsUseSelfTime)) {
                            activity.timeText.setText(CloudGamePlayManager.buildFreeTimeTip(TimeFormatter.format(remainingTime)));
                        }
                    }
                }
            }
            activity.gameTipText = (CloudGamePlayManager.buildColoredPair("游戏剩余时长 ", TimeFormatter.format(remainingTime)));
        }
        if (!activity.destroyed && !activity.checkPlayState()) {
        }
    }

    @Override
    public void onTrialVisibilityChanged(boolean visible) {
        if (activity.destroyed) {
            return;
        }
        // Only mode 16 fills finishEntity: reason "3" with a computed tip type when mIsUseSelfTime
        // is set, otherwise reason "5" with tip type 18.
        if (activity.playWay.gameWayAboutRecordTime == 16) {
            if (activity.playWay.mIsUseSelfTime) {
                activity.finishEntity.mGameFinishReason = "3";
                activity.finishEntity.tipType = CloudGamePlayManager.getTipTypeForRecord(activity.gameDetail, activity.vipInfo);
            } else {
                activity.finishEntity.mGameFinishReason = "5";
                activity.finishEntity.tipType = 18;

            }

        }

        // While the login screen is open, the end is deferred through gameEndPending instead of
        // ending now. If gameEnded is already set, nothing more is done.
        if (activity.mEnterLoginActivity) {
            LogUtil.d("CloudGameActivity", "处于登录界面");
            activity.gameEndPending = true;
            return;
        } else if (activity.gameEnded) {
            return;
        }

        activity.endGame();

    }

    @Override
    public void onRecordMode() {
        // TextUtils.isEmpty treats null and empty alike, so the click is dropped unless
        // outerAndroid or innerAndroid holds text.
        if (TextUtils.isEmpty(activity.gameDetail.outerAndroid) && TextUtils.isEmpty(activity.gameDetail.innerAndroid)) {
            LogUtil.d("CloudGameActivity", "端内地址端外地址都为空");
            return;
        }

        // bi
        new SimpleBIInfo.Creator("game_37", "云游戏运行页面")
                .rese8("点击 云游戏运行页面-下载按钮（xxx游戏名称）")
                .rese1(AppConfig2.getInstance().biChannel)
                .gameId(activity.gameDetail.gameId)
                .rese2(String.valueOf(activity.cloudGameType))
                .submit();

        // The game is exited only when checkLaunchCondition returns 1; any other result leaves it
        // running.
        if (CloudGamePlayManager.checkLaunchCondition(activity.gameDetail, activity, false) == 1) {
            activity.exitGame();
        }
    }


    @Override
    public void onTrialStateChanged(boolean visible) {
        if (activity.destroyed) {
            return;
        }

        // Mode 16 shows the VIP tip with the trial view's remaining time when
        // mHasReceiveWillForiben is set and neither mHasTipLimitRemainTime nor mIsUseSelfTime is.
        if (activity.playWay.gameWayAboutRecordTime == 16 && activity.trialView != null) {
            if (activity.vipTipView != null) {
                if ((activity.playWay.mHasReceiveWillForiben) && !(activity.playWay.mHasTipLimitRemainTime)) {
                    if (!(activity.playWay.mIsUseSelfTime)) {
                        activity.vipTipView.setVisibility(View.VISIBLE);
                        activity.timeText.setText(CloudGamePlayManager.buildFreeTimeTip(TimeFormatter.format(activity.trialView.getRemainTime())));
                    }
                }
            }

        } else if (activity.playWay.gameWayAboutRecordTime == 9) {
            // Mode 9 switches to the large member tip only when visible is true; nothing happens
            // for false.
            if (visible) {
                activity.vipTipView.setVisibility(View.VISIBLE);
                activity.tipText4.setVisibility(View.GONE);
                ViewGroup mH5ChangePhoneLogin1 = (ViewGroup) activity.timeText.getParent();
                mH5ChangePhoneLogin1.setBackgroundResource(R.drawable.bg_write_8_ship);
                // A portrait value of "0" uses a fixed 436 by 48 dp box. Otherwise the box is the
                // screen width minus 140 dp wide and 58 dp tall.
                if (TextUtils.equals(activity.getPortrait(), "0")) {
                    mH5ChangePhoneLogin1.getLayoutParams().width = ScreenUtil.dpToPx(436);
                    mH5ChangePhoneLogin1.getLayoutParams().height = ScreenUtil.dpToPx(48);
                } else {
                    mH5ChangePhoneLogin1.getLayoutParams().width = AppConstants.screenWidth - ScreenUtil.dpToPx(70 + 70);
                    mH5ChangePhoneLogin1.getLayoutParams().height = ScreenUtil.dpToPx(58);
                }
                activity.timeText.setTextColor(activity.getResources().getColor(R.color.color_1c1c1c));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.timeText.getLayoutParams();
                layoutParams.leftMargin = 0;
                // LinkMovementMethod lets clickable spans in the tip text receive taps.
                activity.timeText.setMovementMethod(LinkMovementMethod.getInstance());
                // The restyle posted below reuses these same layoutParams. styleTimerView checks
                // destroyed when it runs, so a page closed within the 5 seconds is left untouched.
                activity.timeText.setText(CloudGamePlayManager.buildMemberTip(TextUtils.equals(activity.getPortrait(), "0"), () -> onTimeUp(), activity));
                // restyle the tip after 5 seconds
                activity.uiHandler.postDelayed(() -> styleTimerView(layoutParams), 5000);
            }

        } else {
            // Every other mode only logs a BI impression of the order entry, tagging rese12 by
            // whether the pay button text equals the buy_time string.
            LogUtil.d("CloudGameActivity", "开始15分钟倒计时");
            String mActiveProjectTxt = CloudGamePlayManager.getPayButtonText(activity, activity.gameDetail, activity.vipInfo);
            new SimpleBIInfo.Creator("game_67", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().biChannel)
                    .rese8("展示订购会员入口（游戏中）")
                    .replaceXXX(activity.gameDetail.gameName)
                    .rese4(mActiveProjectTxt)
                    .gameId(activity.gameDetail.gameId)
                    .rese12(TextUtils.equals(mActiveProjectTxt, activity.getString(R.string.buy_time)) ? "时长包" : "会员")
                    .rese2(String.valueOf(activity.cloudGameType))
                    .submit();
        }
    }

    @Override
    public void onRightsPrefetch() {
        if (activity.destroyed) {
            return;
        }
        activity.queryMemberRights();
    }

    @Override
    public void onOrderRedirect() {
        if (activity.destroyed) {
            return;
        }
        LogUtil.d("CloudGameActivity", "-------------------mEnterLoginActivity" + activity.mEnterLoginActivity);

        // Member mode logs game_45 including the pay button text; otherwise game_46 is logged
        // without it.
        if (activity.isMemberMode()) {
            new SimpleBIInfo.Creator("game_45", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().biChannel).rese8("点击 云游戏运行页面-运行过程中-会员图标-会员（xxx）")
                    .replaceXXX(activity.gameDetail.gameName)
                    .rese4(CloudGamePlayManager.getPayButtonText(activity, activity.gameDetail, activity.vipInfo))
                    .gameId(activity.gameDetail.gameId)
                    .rese2(String.valueOf(activity.cloudGameType))
                    .submit();
        } else {
            new SimpleBIInfo.Creator("game_46", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().biChannel)
                    .rese8("点击 云游戏运行页面-运行过程中-会员图标-时长包（xxx）")
                    .replaceXXX(activity.gameDetail.gameName)
                    .gameId(activity.gameDetail.gameId)
                    .rese2(String.valueOf(activity.cloudGameType))
                    .submit();
        }

        // Logged-in users go straight to startPlayGame; others are sent to login with the
        // new_user_free text.
        if (LoginManager.getInstance().isLoggedIn()) {
            activity.startPlayGame();
        } else {
            activity.goToLogin(activity.getString(R.string.new_user_free));
        }
    }


}
