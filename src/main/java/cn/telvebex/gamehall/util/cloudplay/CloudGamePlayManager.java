/*
 * Static helpers used around a cloud-game session. They pack and unpack launch arguments in a
 * Bundle, decide whether and for how long a user may play a game, choose the tip or purchase code
 * shown when time runs out, build styled tip text, and submit error and warning reports as BI
 * events. The core path is buildPlayGameWay into resolvePlayGameWay: it types the game with
 * getCloudGameType, weighs the user's rights and time into a PlayGameWayEntity, and then caps that
 * result for users under anti-addiction control. Later, resolveGameFinishTip and
 * getTipTypeForRecord read the entity's gameWayAboutRecordTime to pick the end-of-play tip, and
 * resolveTargetMeal picks the code handed to the payment page. Results depend on shared singletons
 * (login state, AppConfig, AppConfig2 switches) and SharedPrefs, so they change with login and
 * remote configuration; remaining times are in milliseconds, with second-based counts multiplied
 * by 1000.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.game.GameFinishEvent;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.entity.ProtoData;
import cn.telvebex.gamehall.model.bean.otherplaying.OtherDevicePlayingGameData;
import cn.telvebex.gamehall.model.bean.rsp.game.GameFinishEnty;
import cn.telvebex.gamehall.model.bean.rsp.game.PlayGameWayEntity;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.ui.activity.web.WebActivity;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.Base64Codec;
import cn.telvebex.gamehall.util.HexUtil;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.ValueParser;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;
import cn.telvebex.gamehall.widget.weakhandler.WeakHandler;

import com.google.gson.Gson;
import com.haima.hmcp.HmcpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有playManager操作
 */
public class CloudGamePlayManager {

    public static volatile int playingCount = 0;
    //观察者引用集合
    private static volatile ArrayList<CloudGameLauncher> listeners = new ArrayList<>();
    public static volatile ArrayList<CloudGameLauncher> pendingListeners = new ArrayList<>();
    public static volatile int queueIndex = -1;
    public static volatile ChangeForFreeQueue freeQueue = null;

    public static volatile Map<String, Bundle> bundleCache = new HashMap<>();


    /**
     * Packs launch arguments under fixed keys that the getters below read back. Each non-empty
     * extra string is stored with itself as both key and value, so it acts as a presence flag,
     * while null or empty extras are skipped. Example: extras ("fromAd", "") add exactly one key,
     * "fromAd".
     */
    public static Bundle buildPlayArgs(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean, int playType, float volume, String... extra) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("gamedetail", gameDetail);
        bundle.putParcelable("memberBean", memberBean);
        bundle.putInt("playSourceType", playType);
        bundle.putFloat("pcmValuePosition", volume);
        if (extra != null && extra.length != 0) {
            for (String value : extra) {
                if (!TextUtils.isEmpty(value)) {
                    bundle.putString(value, value);
                }
            }
        }
        return bundle;
    }

    /**
     * Returns 2 when both the game and the context are given and -1 otherwise; the result depends
     * on those two arguments alone.
     */
    public static int checkLaunchCondition(GameDetail gameDetail, Context context, boolean remote) {
        if (gameDetail != null && context != null) {
            return 2;
        }
        return -1;
    }


    /**
     * Reads the Bundle stored under "bundle", the same extra key openPaymentPage uses for its
     * Intent; a null intent or a missing extra gives null.
     */
    public static Bundle getBundleFromIntent(Intent intent) {
        Bundle bundle = null;
        if (intent == null) {
            return null;
        }
        if (intent.hasExtra("bundle")) {
            bundle = intent.getBundleExtra("bundle");
        }
        return bundle;
    }

    /**
     * A null bundle or a missing key gives null, so the result of getBundleFromIntent can be
     * passed straight in.
     */
    public static GameDetail extractGameDetail(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("gamedetail")) {
            return null;
        }
        return bundle.getParcelable("gamedetail");
    }

    public static UserVipInfoBeen.ResultDataBean getMemberBean(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("memberBean")) {
            return null;
        }
        return bundle.getParcelable("memberBean");
    }

    /**
     * A missing value reads as 0, so an unset volume position cannot be told apart from an
     * explicit 0.
     */
    public static float getPcmValuePosition(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("pcmValuePosition")) {
            return 0;
        }
        return bundle.getFloat("pcmValuePosition");
    }

    /**
     * A missing value reads as -1, the same value used here for an unknown cloud type.
     */
    public static int getPlaySourceType(Bundle bundle) {
        if (bundle == null || !bundle.containsKey("playSourceType")) {
            return -1;
        }
        return bundle.getInt("playSourceType");
    }

    /**
     * Entry point for the play decision. A null game, member or memberRights gives gameStatusType
     * -100 with nothing else set. Otherwise resolvePlayGameWay picks the status, the record mode
     * and the remaining milliseconds, and this method then narrows that result for users under
     * anti-addiction control.
     */
    public static PlayGameWayEntity buildPlayGameWay(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        PlayGameWayEntity playGameWayEntity = new PlayGameWayEntity();
        if (gameDetail == null || memberBean == null || memberBean.memberRights == null) {
            playGameWayEntity.gameStatusType = -100;
            return playGameWayEntity;
        }
        PlayGameWayEntity gameWayEntity = resolvePlayGameWay(gameDetail, memberBean);
        int cgt = getCloudGameType(gameDetail);
        // Anti-addiction applies only when status is "0", adultFlag is not "2", and the resolved
        // type is neither 5 nor 6; every other user keeps the resolved result untouched.
        if (memberBean.antiaddictionInfo != null && TextUtils.equals(memberBean.antiaddictionInfo.status, "0")
                && !TextUtils.equals(memberBean.antiaddictionInfo.adultFlag, "2") && cgt != 6
                && cgt != 5) {
            LogUtil.debug("CloudGamePlayManager", "当前用户需要判断防沉迷状态");
            int type = gameWayEntity.gameStatusType;
            // Only statuses 100, 101 and 109 carry a remaining time, so only they are capped;
            // every other status code passes through unchanged.
            if (type == 101 || type == 100 || type == 109) {
                //判断时长
                long antiTimeLeft = 0;
                // A non-numeric remainTime leaves the cap at 0. That clamps any positive time to 0
                // and sends the user into the no-time branch below.
                if (AppUtils2.isDigits(memberBean.antiaddictionInfo.remainTime)) {
                    antiTimeLeft = Long.parseLong(memberBean.antiaddictionInfo.remainTime);
                }
                // Keeps the smaller of the play time and the anti-addiction allowance. Example: an
                // unlimited Long.MAX_VALUE with remainTime "1800000" becomes 1800000 ms.
                if (gameWayEntity.currentRemainTime > antiTimeLeft) {
                    LogUtil.debug("CloudGamePlayManager", "使用防沉迷的时间");
                    gameWayEntity.currentRemainTime = antiTimeLeft;
                }
                // The trial flags are derived here, before the record mode is overwritten below;
                // otherwise modes 4 and 2 would be lost. Case 9 of resolveGameFinishTip reads
                // these flags.
                if (gameWayEntity.gameWayAboutRecordTime == 4) {
                    gameWayEntity.mIsTryPlayVipGame = true;
                    gameWayEntity.mIsTryAdGame = false;
                } else {
                    if (gameWayEntity.gameWayAboutRecordTime == 2) {
                        gameWayEntity.mIsTryAdGame = true;
                    } else {
                        gameWayEntity.mIsTryAdGame = false;
                    }
                    gameWayEntity.mIsTryPlayVipGame = false;
                }
                // With no time left, the status becomes the purchase code from resolveTargetMeal
                // and the record mode becomes 17. resolveGameFinishTip does not list mode 17, so
                // it leaves tipType as it was.
                if (gameWayEntity.currentRemainTime <= 0) {
                    LogUtil.debug("CloudGamePlayManager", "没有时间了");
                    gameWayEntity.gameStatusType = resolveTargetMeal(gameDetail, memberBean);
                    gameWayEntity.gameWayAboutRecordTime = 17;
                } else {
                    // Record mode 9 (adultFlag "0") and mode 16 (any other flag) select the two
                    // anti-addiction branches of resolveGameFinishTip.
                    if (TextUtils.equals(memberBean.antiaddictionInfo.adultFlag, "0")) {
                        gameWayEntity.gameWayAboutRecordTime = 9;
                    } else {
                        gameWayEntity.gameWayAboutRecordTime = 16;
                    }
                }
            }
        }
        return gameWayEntity;
    }

    /**
     * Callers pass the game's memberGameLevel (2, 3 or 4) as playType. The result is 105 when
     * memberVipLevel is at least 1 and below the game level: level 2 needs 1, level 3 needs 1 or
     * 2, and level 4 needs 1 to 3. Otherwise the result is 100 plus the game level, e.g. 103 for a
     * level 3 game. Any other playType gives -100.
     */
    private static int resolveVipTipCode(int playType, UserVipInfoBeen.ResultDataBean memberBean) {
        switch (playType) {
            case 2:
                if (memberBean.memberVipLevel == 1) {
                    return 105;
                }
                LogUtil.debug("CloudGamePlayManager", "广告游戏试玩");
                return 102;
            case 3:
                if (memberBean.memberVipLevel == 2 || memberBean.memberVipLevel == 1) {
                    return 105;
                }
                return 103;
            case 4:
                if (memberBean.memberVipLevel == 3 || memberBean.memberVipLevel == 2 || memberBean.memberVipLevel == 1) {
                    return 105;
                }
                return 104;
            default:
                return -100;//如果出错显示这个
        }
    }

    /**
     * Fills finishEnty, creating one when null, with the tip to show when play stops, chosen by
     * the record mode in gameWayEntity. It first removes eventPostRunnable from the handler and
     * clears the finish reason, so a null gameWayEntity returns an entity with an empty reason and
     * its previous tipType. Cases 9 and 16 read memberBean.antiaddictionInfo, so callers must
     * supply it for those modes. Case 16 also writes flags back into gameWayEntity.
     */
    public static GameFinishEnty resolveGameFinishTip(GameDetail gameDetail, PlayGameWayEntity gameWayEntity, GameFinishEnty finishEnty, UserVipInfoBeen.ResultDataBean memberBean, int codeNo, WeakHandler weakHandler) {
        if (finishEnty == null) {
            finishEnty = new GameFinishEnty();
        }
        if (weakHandler != null) {
            weakHandler.remove(eventPostRunnable);
        }
        finishEnty.mGameFinishReason = "";
        if (gameWayEntity == null) {
            return finishEnty;
        }
        // Modes 1, 2, 3, 4, 7 and 8 map to the same tips that getTipTypeForRecord gives. Modes 9
        // and 16 come from the anti-addiction step of buildPlayGameWay.
        switch (gameWayEntity.gameWayAboutRecordTime) {
            case 2:
                finishEnty.tipType = 12;
                break;
            case 3:
                finishEnty.tipType = 9;
                break;
            case 4:
                finishEnty.tipType = 1;
                break;
            case 9:
                // When remainTime is not numeric, the allowance falls back to the entity's own
                // remaining time. In a trial, that makes the two values compared below equal.
                long antiAddiTimeLeft;
                if (AppUtils2.isDigits(memberBean.antiaddictionInfo.remainTime)) {
                    antiAddiTimeLeft = Long.parseLong(memberBean.antiaddictionInfo.remainTime);
                } else {
                    antiAddiTimeLeft = gameWayEntity.currentRemainTime;
                }
                long timeLeft;
                // In a trial, the larger of the trial time and the allowance is kept. Otherwise
                // the member's own balance is used: in milliseconds when logged in, or converted
                // from seconds when logged out.
                if ((gameWayEntity.mIsTryPlayVipGame || gameWayEntity.mIsTryAdGame)) {
                    timeLeft = gameWayEntity.currentRemainTime;
                    if (timeLeft < antiAddiTimeLeft) {
                        timeLeft = antiAddiTimeLeft;
                    }
                } else {
                    if (LoginManager.getInstance().isLoggedIn()) {
                        timeLeft = memberBean.memberRights.remainTime;
                    } else {
                        timeLeft = memberBean.remainTimeUnlogged * 1000L;
                    }
                }
                // A free game, or any gap between the allowance and the user's time, ends with
                // reason "2" and tip 14. Only equal values give reason "1", with the tip taken
                // from a fresh getTipTypeForRecord. Example: in a trial, an allowance of 600000
                // and a trial time of 300000 give timeLeft 600000; the values are equal, so a
                // non-free game gets reason "1".
                if (isFreeGame(gameDetail) || antiAddiTimeLeft != timeLeft) {
                    finishEnty.mGameFinishReason = "2";
                    finishEnty.tipType = 14;
                } else {
                    finishEnty.mGameFinishReason = "1";
                    finishEnty.tipType = getTipTypeForRecord(gameDetail, memberBean);
                }
                break;
            case 1:
                LogUtil.debug("CloudGamePlayManager", "当前畅玩此游戏");
                finishEnty.tipType = 11;
                break;
            case 7:
            case 8:
                finishEnty.tipType = 11;
                break;
            //有关防沉迷,还是使用限免的游戏
            case 16:
                // Case 16 compares remainTime with antiAddictRemainTime. When either is not
                // numeric it falls back: remainTime to the entity's time, and antiAddictRemainTime
                // to remainTime.
                long antiAddiTimeLeft2;
                if (AppUtils2.isDigits(memberBean.antiaddictionInfo.remainTime)) {
                    antiAddiTimeLeft2 = Long.parseLong(memberBean.antiaddictionInfo.remainTime);
                } else {
                    antiAddiTimeLeft2 = gameWayEntity.currentRemainTime;
                }
                long antiAddiTimeLeft2Pause;
                if (AppUtils2.isDigits(memberBean.antiaddictionInfo.antiAddictRemainTime)) {
                    antiAddiTimeLeft2Pause = Long.parseLong(memberBean.antiaddictionInfo.antiAddictRemainTime);
                } else {
                    antiAddiTimeLeft2Pause = antiAddiTimeLeft2;
                }
                // mIsUseSelfTime is true only for a non-free game whose remainTime is strictly
                // below antiAddictRemainTime; equal values count as not using the user's own time.
                if (isFreeGame(gameDetail) || antiAddiTimeLeft2 >= antiAddiTimeLeft2Pause) {
                    gameWayEntity.mIsUseSelfTime = false;
                } else {
                    gameWayEntity.mIsUseSelfTime = true;
                }
                LogUtil.debug("CloudGamePlayManager", "用户防沉迷时长" + antiAddiTimeLeft2 + "|" + antiAddiTimeLeft2Pause + "|" + gameWayEntity.mIsUseSelfTime);
                // When the user's own time is not used, tip 18 is set and mHasReceiveWillForiben
                // is marked. An allowance under 15 minutes (900000 ms) also sets
                // mHasTipLimitRemainTime, which this method sets but never clears.
                if (!gameWayEntity.mIsUseSelfTime) {
                    finishEnty.tipType = 18;
                    gameWayEntity.mHasReceiveWillForiben = true;
                    if (antiAddiTimeLeft2 < 15 * 60 * 1000) {
                        gameWayEntity.mHasTipLimitRemainTime = true;
                    }
                } else {
                    gameWayEntity.mHasReceiveWillForiben = false;
                }
                break;
            // Modes not listed, such as 17 from the no-time branch, keep whatever tipType
            // finishEnty already had.
            default:
                LogUtil.debug("CloudGamePlayManager", "未知状态");
                break;
        }
        return finishEnty;
    }

    /**
     * Held as one static instance so resolveGameFinishTip can remove it from a WeakHandler by
     * identity. Running it posts a GameFinishEvent on the default EventBus.
     */
    private static final Runnable eventPostRunnable = () -> postLoginEvent();

    private static void postLoginEvent() {
        EventBus.getDefault().post(new GameFinishEvent());
    }


    /**
     * Both views must carry ConstraintLayout.LayoutParams, or the casts throw; null views leave
     * the layout unchanged. The background becomes 170x60 dp, placed 12 dp from the parent's left
     * and 48 dp from its top. The 64x80 dp icon is pinned to the left and bottom of the view with
     * id game_icon_bg, 18 dp in and 8 dp up. Its top therefore rises 80 + 8 - 60 = 28 dp above
     * that view's top edge.
     */
    public static void layoutGameIcon(GameDetail gameDetail, RoundGameImageView gameIconHost, View gameIconBg) {
        if (gameIconHost == null || gameIconBg == null) {
            return;
        }
        ConstraintLayout.LayoutParams mLayoutParam = (ConstraintLayout.LayoutParams) gameIconBg.getLayoutParams();
        mLayoutParam.width = ScreenUtil.dpToPx(170f);
        mLayoutParam.height = ScreenUtil.dpToPx(60f);
        mLayoutParam.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        mLayoutParam.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        mLayoutParam.leftMargin = ScreenUtil.dpToPx(12f);
        mLayoutParam.topMargin = ScreenUtil.dpToPx(48f);
        gameIconBg.setLayoutParams(mLayoutParam);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gameIconHost.getLayoutParams();
        layoutParams.width = ScreenUtil.dpToPx(64f);
        layoutParams.height = ScreenUtil.dpToPx(80f);
        layoutParams.bottomToBottom = layoutParams.leftToLeft = R.id.game_icon_bg;
        layoutParams.leftMargin = ScreenUtil.dpToPx(18f);
        layoutParams.bottomMargin = ScreenUtil.dpToPx(8f);
        gameIconHost.setHostGame(gameDetail);
        gameIconHost.setLayoutParams(layoutParams);
    }

    /**
     * Keeps only the newest launcher. Earlier entries are logged and dropped before the new one is
     * added, so listeners holds exactly one element after each call, even when the argument is
     * null.
     */
    static void addListener(CloudGameLauncher eventBusReceiver) {
        if (!listeners.isEmpty()) {
            for (CloudGameLauncher receiver : listeners) {
                if (receiver != null) {
                    LogUtil.debug("CloudGameActivity", "解注EventBus监听的登陆事件");
                }
            }
            listeners.clear();
        }
        listeners.add(eventBusReceiver);
    }

    /**
     * Submits a "game_72" BI event for a runtime warning; a null game sends nothing. The warning
     * code follows the game type, with a cloudGameType of -1 resolved through getCloudGameType
     * first. Type 8 gives warn3, type 3 gives warn1, and anything else gives warn2.
     */
    public static void reportRunningWarning(GameDetail gameDetail, String folder, String title, String messgae, String description) {
        if (gameDetail == null) {
            return;
        }
        int type = gameDetail.cloudGameType;
        if (type == -1) {
            type = getCloudGameType(gameDetail);
        }
        String code;
        if (type == 8) {
            code = "warn3";
        } else if (type == 3) {
            code = "warn1";
        } else {
            code = "warn2";
        }
        // The current sessionId from AppConfig2 ties the event to the play session. The caller's
        // folder, message, description and title fill the reason, rese5, rese9 and keyword slots.
        new SimpleBIInfo.Creator("game_72", "云游戏运行页面").rese8("游戏状态（所有游戏）").
                rese1(AppConfig2.getInstance().sessionId).reason(folder).rese5(messgae).gameId(gameDetail.gameId).rese9(description).
                keyword(title).rese2(type + "").rese10(code).submit();
    }

    public static CharSequence emptyCharSequence() {
        return "";
    }

    /**
     * Submits a "game_51" BI event when a play error dialog is shown. errorMsg is positional:
     * element 0 is the auto-login flag, which defaults to "否" when no strings are given, and
     * element 1, if present, is a code sent as rese5.
     */
    public static void reportPlayError(String gameId, int type, String value, int codeNo, String url, String description, boolean isFirstLogin, String... errorMsg) {
        String code = null;
        String isAutoLogin;
        if (errorMsg != null && errorMsg.length > 0) {
            isAutoLogin = errorMsg[0];
            if (errorMsg.length > 1) {
                code = errorMsg[1];
            }
        } else {
            isAutoLogin = "否";
        }
        // codeNo 3 to 10 map to err3 to err10; any other value, including 1, 2 or a negative one,
        // reports err2.
        String errorCode = "err2";
        switch (codeNo) {
            case 3:
                errorCode = "err3";
                break;
            case 4:
                errorCode = "err4";
                break;
            case 5:
                errorCode = "err5";
                break;
            case 6:
                errorCode = "err6";
                break;
            case 7:
                errorCode = "err7";
                break;
            case 8:
                errorCode = "err8";
                break;
            case 9:
                errorCode = "err9";
                break;
            case 10:
                errorCode = "err10";
                break;
            default:
                break;
        }
        // The cloud id is fetched from the cloud SDK manager only for type 1; other types send an
        // empty rese9.
        new SimpleBIInfo.Creator("game_51", "云游戏运行页面").
                rese1(AppConfig2.getInstance().sessionId).
                gameId(gameId).
                rese2(type + "").//游戏类型
                        rese5(code).
                rese6(value).
                rese3(isFirstLogin ? "是" : "否").
                rese10(errorCode).
                rese9(type == 1 ? HmcpManager.getInstance().getCloudId() : "").
                reason(url).
                rese4(isAutoLogin).
                keyword(description).
                rese8("进入 游戏报错弹窗（所有游戏）").
                submit();
    }


    /**
     * True for games with advertiseSign 0 whose memberGameLevel is 0, 1 or 4; gameDetail must not
     * be null.
     */
    public static boolean isFreeAdPlayable(GameDetail gameDetail) {
        boolean isFreePlay = false;
        if (gameDetail.advertiseSign == 0 && (gameDetail.memberGameLevel == 1 || gameDetail.memberGameLevel == 4 || gameDetail.memberGameLevel == 0)) {
            isFreePlay = true;
        }
        return isFreePlay;
    }


    /**
     * Checks run in order. A level 0 game or a game with freeSign 1 plays without time even when
     * no member info exists. After that, a null member gives false and MemberType 2 gives true.
     * Otherwise the remote freeTimeSwitch decides, and only "0" gives true. A non-null memberBean
     * must have memberRights.
     */
    public static boolean isPlayableWithoutTime(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        if (gameDetail == null) {
            return false;
        }
        if (gameDetail.memberGameLevel == 0) {
            return true;
        }
        if (gameDetail.freeSign == 1) {
            return true;
        }
        if (memberBean == null) {
            return false;
        }
        if (memberBean.memberRights.MemberType == 2) {
            return true;
        }
        return TextUtils.equals(AppConfig2.getInstance().freeTimeSwitch, "0");
    }

    /**
     * Types 3 and 4 always go to the daily throttle below. Other types return false when started
     * from the queue; otherwise they follow queueTipSwitch, where "1" shows, "0" hides, and any
     * other value falls through to the throttle.
     */
    public static boolean shouldShowWaitTip(GameDetail gameDetail, boolean isQueue) {
        if (gameDetail.cloudGameType != 3 && gameDetail.cloudGameType != 4) {
            if (isQueue) {
                LogUtil.debug("CloudGamePlayManager", "游戏通过排队启动");
                return false;
            }
            if (TextUtils.equals(AppConfig2.getInstance().queueTipSwitch, "1")) {
                return true;
            } else if (TextUtils.equals(AppConfig2.getInstance().queueTipSwitch, "0")) {
                return false;
            }
            LogUtil.debug("CloudGamePlayManager", "排队游戏");
        }
        // Shows at most once per 24 hours. The hours since the stored stamp are compared with 24,
        // and the stamp is renewed only when the tip is shown. Example: a stamp 10 hours old gives
        // false and stays; one 30 hours old gives true and stores the current time. Time values
        // here are floats.
        float time = System.currentTimeMillis();
        float initTime = time - SharedPrefs.getFloat("vip_no_wait_show");
        initTime = (initTime / 3600000);
        if (initTime > 24) {
            SharedPrefs.put("vip_no_wait_show", Float.valueOf(time));
            LogUtil.debug("CloudGamePlayManager", "需要展示");
            return true;
        }
        return false;
    }

    /**
     * A certificateInGame of "0" turns the check off for this game. Otherwise only
     * antiaddictionInfo.status "5" locks play, and a null member or null info counts as unlocked.
     */
    public static boolean isAntiAddictLocked(UserVipInfoBeen.ResultDataBean memberBean, GameDetail gameDetail) {
        if (gameDetail != null && TextUtils.equals(gameDetail.certificateInGame, "0")) {//不需要实名判断
            return false;
        }
        if (memberBean != null && memberBean.antiaddictionInfo != null && !TextUtils.isEmpty(memberBean.antiaddictionInfo.status) &&
                !TextUtils.equals(memberBean.antiaddictionInfo.status, "-1") && TextUtils.equals
                (memberBean.antiaddictionInfo.status, "5")) {
            return true;
        }
        return false;
    }

    /**
     * Returns false without member info, when logged out, or for playGameWay 6; games with
     * advertiseSign 1 are also false. Otherwise a member with vipFlag gets true when the game has
     * freeSign 1 or the member's MemberType is 2. gameDetail and memberRights must be non-null
     * once past the first check.
     */
    public static boolean isVipFreeAccess(UserVipInfoBeen.ResultDataBean memberBean, GameDetail gameDetail, int playGameWay) {
        boolean drawBack = false;
        if (memberBean == null || !LoginManager.getInstance().isLoggedIn() || playGameWay == 6) {
            return drawBack;
        }
        if (gameDetail.advertiseSign == 1) {
            drawBack = false;
        } else {
            UserVipInfoBeen.ResultDataBean.MemberRightsBean rightsBean = memberBean.memberRights;
            if (!rightsBean.vipFlag) {
                return false;
            }
            if (gameDetail.freeSign == 1) {
                drawBack = true;
            } else {
                if (rightsBean.MemberType == 2) {
                    drawBack = true;
                }
            }
        }
        return drawBack;
    }

    /**
     * Chooses the purchase code handed to the payment page; buildPlayGameWay also uses it when
     * time runs out. Null inputs give -100, and promoteSwitch "1" gives 106 before any game check.
     * Logged-out users get 120 on every branch that reads login state.
     */
    public static int resolveTargetMeal(GameDetail itemDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        if (itemDetail == null || memberBean == null || memberBean.memberRights == null) {
            return -100;
        }
        UserVipInfoBeen.ResultDataBean.MemberRightsBean rightsBean = memberBean.memberRights;
        int playType = getCloudGameType(itemDetail);
        if (TextUtils.equals("1", AppConfig2.getInstance().promoteSwitch)) {
            return 106;
        }
        // Covers games with advertiseSign 1 of any type other than 4, 5, 6 and 8. Without an
        // Android package name the result follows login and VIP state; a game with either package
        // name gets 110 whatever the user's state.
        if (itemDetail.advertiseSign == 1 && playType != 8 && playType != 4 && playType !=
                5 && playType != 6) {
            if (TextUtils.isEmpty(itemDetail.innerAndroid) && TextUtils.isEmpty(itemDetail.outerAndroid)) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    //广告游戏无包名
                    if (rightsBean.vipFlag) {
                        return 105;
                    } else {
                        return 106;//userIsNotVip
                    }
                } else {
                    return 120;
                }
            } else {
                return 110;
            }
        }
        // Level 0 games and all remaining types map by login and VIP state. Type 8 games of level
        // 2 to 4 instead get the tier check from resolveVipTipCode; for example, a level 3 game
        // with a user at memberVipLevel 3 gives 103.
        int vipFlag = itemDetail.memberGameLevel;
        if (vipFlag == 0) {
            if (LoginManager.getInstance().isLoggedIn()) {
                return rightsBean.vipFlag && TextUtils.equals("1", AppConfig2.getInstance().promoteSwitch) ? 106 : 105;
            } else {
                return 120;
            }
        } else if (playType == 8) {
            if ((itemDetail.memberGameLevel == 2 || itemDetail.memberGameLevel == 3 || itemDetail.memberGameLevel == 4)) {//游戏为会员游戏
                return resolveVipTipCode(itemDetail.memberGameLevel, memberBean);
            } else {
                if (LoginManager.getInstance().isLoggedIn()) {
                    return rightsBean.vipFlag ? 105 : 106;
                } else {
                    return 120;
                }
            }
        } else {
            if (LoginManager.getInstance().isLoggedIn()) {
                if (rightsBean.vipFlag) {
                    return TextUtils.equals("1", AppConfig2.getInstance().promoteSwitch) ? 106 : 105;
                } else {
                    return 106;
                }
            } else {
                return 120;
            }
        }

    }

    /** 退出确认框的副标题。 */
    public static String getExitGameTip() {
        return "退出后将结束本次游戏";
    }

    /**
     * Builds "预计 <time> 恢复" coloured grey, dark, then grey. The prefix is three characters, so the
     * spans are [0,3), [3,3+n) and [3+n,end). Example: preTime "12:00" (n = 5) gives a dark time
     * at [3,8) and a grey tail at [8,11). preTime must not be null, since its length is read.
     */
    static CharSequence buildRecoverTip(String preTime) {
        String tip = "预计 " + preTime + " 恢复";
        SpannableString spannableString = new SpannableString(tip);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan nameColor = new ForegroundColorSpan(Color.parseColor("#151515"));
        ForegroundColorSpan timeSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        spannableString.setSpan(colorSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(nameColor, 3, preTime.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(timeSpan, 3 + preTime.length(), tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Formats "当前排队: <n>人" with the position in white at 1.3x size and the unit at normal size.
     * The key is six characters, so for position "12" the value span is [6,8) and the unit span
     * [8,9). A null position becomes empty, which makes the value span zero-length.
     */
    public static CharSequence buildQueueSpannable(QueryGameQueueUpInfoBeen.ResultDataBean data) {
        String originQueue = data.queuePosition;
        if (originQueue == null) {
            originQueue = "";
        }
        String key = "当前排队: ";
        String unit = "人";
        StringBuilder builder = new StringBuilder();
        builder.append(key).append(originQueue).append(unit);
        String queuePosition = builder.toString();
        SpannableString spannableString = new SpannableString(queuePosition);
        ForegroundColorSpan colorKey = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan colorUnit = new ForegroundColorSpan(Color.WHITE);
        RelativeSizeSpan sizeKey = new RelativeSizeSpan(1.0f);
        RelativeSizeSpan sizeValue = new RelativeSizeSpan(1.3f);
        RelativeSizeSpan sizeUnit = new RelativeSizeSpan(1.0f);
        RelativeSizeSpan sizeTail = new RelativeSizeSpan(1.3f);
        spannableString.setSpan(sizeKey, 0, key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeValue, key.length(), key.length() + originQueue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorKey, key.length(), key.length() + originQueue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeUnit, key.length() + originQueue.length(), key.length() + originQueue.length() + unit.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeTail, key.length() + originQueue.length() + unit.length(), queuePosition.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorUnit, key.length() + originQueue.length() + unit.length(), queuePosition.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Bolds only the middle part. An empty prefix or an empty middle returns an empty string
     * instead of styled text.
     */
    private static CharSequence buildTipSpannable(String withoutChangeString, String changeString, String endString) {
        if (TextUtils.isEmpty(withoutChangeString) || TextUtils.isEmpty(changeString)) {
            return "";
        }
        String tip = withoutChangeString + changeString + endString;
        SpannableString spannableString = new SpannableString(tip);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, withoutChangeString.length(), withoutChangeString.length() + changeString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The left text is grey and the right text white and bold. Null parts become empty, so a
     * missing side only yields a zero-length span.
     */
    public static CharSequence buildColoredPair(String leftContent, String rightContent) {
        if (leftContent == null) {
            leftContent = "";
        }
        if (rightContent == null) {
            rightContent = "";
        }
        String keyValue = leftContent + rightContent;
        SpannableString spannableString = new SpannableString(keyValue);
        ForegroundColorSpan colorSpanKey = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan colorSpanValue = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        spannableString.setSpan(colorSpanKey, 0, leftContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpanValue, leftContent.length(), keyValue.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, leftContent.length(), keyValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Bolds the time after the fixed prefix; an empty leftTime gives "" through buildTipSpannable.
     */
    public static CharSequence buildFreeTimeTip(String leftTime) {
        String content = "距离游戏禁用时间还有";
        String unit = "";
        return buildTipSpannable(content, leftTime, unit);
    }

    /**
     * Any configured downloadCode, or cloudMode 2, 3 or 4, gives the download label. Otherwise
     * vipType 1 or 3 gives the member label, and anything else the time-pack label.
     */
    public static String getPayTypeLabel(Context context, GameDetail gameDetail) {
        int type = gameDetail.cloudMode;
        if (type == 2 || type == 3 || type == 4 || !TextUtils.isEmpty(AppConfig.getInstance().downloadCode)) {
            return "下载";
        }
        if (AppConfig.getInstance().vipType == 1 || AppConfig.getInstance().vipType == 3) {
            return "会员";
        } else {
            return "时长包";
        }
    }

    /**
     * Any downloadCode takes precedence over vipType.
     */
    public static String getPayButtonText(Context context, GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        // Without a downloadCode, vipType 1 or 3 offers open_vip and every other value offers
        // buy_time, the same split that getPayTypeLabel and getBuyHint use.
        if (TextUtils.isEmpty(AppConfig.getInstance().downloadCode)) {
            return context.getString(AppConfig.getInstance().vipType != 1 && AppConfig.getInstance().vipType != 3
                    ? R.string.buy_time : R.string.open_vip);
        }
        return "下载客户端";
    }

    /**
     * Recomputes the play way from scratch instead of taking one in, so the result reflects
     * current login state and rights; memberBean and its memberRights must be non-null. Modes 1, 7
     * and 8 give 11, mode 2 gives 12, mode 4 gives 1, and anything else (3, 9, 16 or 17) gives 9.
     */
    public static int getTipTypeForRecord(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        PlayGameWayEntity resultEnty = resolvePlayGameWay(gameDetail, memberBean);
        int type;
        switch (resultEnty.gameWayAboutRecordTime) {
            case 1:
                LogUtil.debug("CloudGamePlayManager", "当前畅玩此游戏");
                type = 11;
                break;
            case 2:
                type = 12;
                break;
            case 4:
                type = 1;
                break;
            case 7:
            case 8:
                type = 11;
                break;
            default:
                type = 9;
                break;
        }
        return type;
    }

    /**
     * A millisecond timestamp followed directly by a random UUID string, with no separator between
     * them; the UUID part differs between calls made within the same millisecond.
     */
    public static String generateSessionId() {
        return System.currentTimeMillis() + UUID.randomUUID().toString();
    }

    /**
     * Requires cloudMode 4 as well as freePlay 1. resolvePlayGameWay checks this first and grants
     * unlimited time with record mode 1.
     */
    public static boolean isFreeCloudPlay(GameDetail gameEntity) {
        if (gameEntity == null) {
            return false;
        }
        if (gameEntity.freePlay == 1 && gameEntity.cloudMode == 4) {
            return true;
        }
        return false;
    }


    /**
     * Either flag suffices; resolveGameFinishTip uses this check to choose the free-game tips.
     */
    public static boolean isFreeGame(GameDetail gameItem) {
        if (gameItem == null) {
            return false;
        }
        if (gameItem.freeSign == 1 || gameItem.freePlay == 1) {
            return true;
        }
        return false;
    }


    /**
     * Terminal "1002" gives TV and "1003" gives PC. Every other value, including a null or empty
     * one, gives VR, and null data gives "".
     */
    public static String getTerminalName(OtherDevicePlayingGameData errorData) {
        if (errorData == null) {
            return "";
        }
        if (TextUtils.equals(errorData.terminal, "1002")) {
            return "TV";
        } else if (TextUtils.equals(errorData.terminal, "1003")) {
            return "PC";
        } else {
            return "VR";
        }
    }

    /**
     * Gives a hint only for cloudMode 0 or 1 when no downloadCode is configured; every other case
     * returns the empty string.
     */
    public static String getBuyHint(Context context, GameDetail gameDetail) {
        String tip = "";
        if ((gameDetail.cloudMode == 1 || gameDetail.cloudMode == 0)
                && TextUtils.isEmpty(AppConfig.getInstance().downloadCode)) {
            tip = context.getString(AppConfig.getInstance().vipType == 1 || AppConfig.getInstance().vipType == 3 ? R.string
                    .open_vip : R.string.buy_time);
            return tip;
        }
        return tip;
    }

    public static boolean isSpecialGameType(String gameType) {
        return TextUtils.equals(gameType, "1001") || TextUtils.equals(gameType, "1005");
    }

    /**
     * Collapses cloudMode for reporting: 2 and 3 give "2", 4 gives "3", and every other value,
     * including 0 and 1, gives "1".
     */
    public static String getCloudModeCode(GameDetail gameDetail) {
        String cloudMode;
        if (gameDetail.cloudMode == 2 || gameDetail.cloudMode == 3) {
            cloudMode = "2";
        } else if (gameDetail.cloudMode == 4) {
            cloudMode = "3";
        } else {
            cloudMode = "1";
        }
        return cloudMode;
    }

    /**
     * Depends only on the global downloadCode; the game argument is not read.
     */
    public static String getHasCodeFlag(GameDetail gameDetail) {
        if (!TextUtils.isEmpty(AppConfig.getInstance().downloadCode)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * The same package-name test that routes ad games in resolveTargetMeal and resolvePlayGameWay;
     * gameDetail must not be null.
     */
    public static boolean hasNoPackage(GameDetail gameDetail) {
        return TextUtils.isEmpty(gameDetail.innerAndroid) && TextUtils.isEmpty(gameDetail.outerAndroid);
    }

    /**
     * Stores a non-empty marker under a key prefixed with the current userId, so each account
     * keeps its own choice; hasNoTipLoginSaved reads the same key.
     */
    public static void saveNoTipLoginSelection() {
        SharedPrefs.put(LoginManager.getInstance().userId + "userSelectCloudLoginNoTip",
                (Object) "userSelectCloudLoginNoTip");
    }

    /**
     * Any non-empty stored value counts as saved, so the marker's content does not matter.
     */
    public static boolean hasNoTipLoginSaved() {
        String localLoginSelecter = SharedPrefs.getString(LoginManager.getInstance().userId + "userSelectCloudLoginNoTip");
        return !TextUtils.isEmpty(localLoginSelecter);
    }

    /**
     * Excludes types 3, 4, 6, 8 and 9 and games marked directStartGameByPuglin; an unknown type of
     * -1 passes unless that flag is set. gameDetail must be non-null, since the flag is read
     * directly.
     */
    static boolean isSupportedLightPlay(GameDetail gameDetail) {

        int playType = getCloudGameType(gameDetail);
        return playType != 6 && playType != 8 && playType != 4 && playType !=
                3 && playType != 9 && !gameDetail.directStartGameByPuglin;
    }

    /**
     * The second sentence starts with a bold, clickable run over its first five characters. When
     * mEnlish is false, the added newline lengthens the first part, and both span offsets include
     * it, so the spans still start at the second sentence. The callback and activity are handed to
     * LinkClickableSpan.
     */
    public static CharSequence buildMemberTip(boolean mEnlish, DialogCallback callback,
                                              BaseActivity baseActivity) {
        String beforeTip = "您还可以游戏15分钟 ，请尽快完成";
        String endTip = "实名认证，送会员时长哦";
        if (!mEnlish) {
            beforeTip += "\n";
        }
        String content = beforeTip + endTip;
        SpannableString spannableString = new SpannableString(content);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, beforeTip.length(), beforeTip.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        LinkClickableSpan clickableSpan = new LinkClickableSpan(callback, baseActivity);
        spannableString.setSpan(clickableSpan, beforeTip.length(), beforeTip.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Maps antiaddictionInfo.status "1" to "4" to four fixed notices. "1" asks for real-name
     * verification, "2" and "3" report that the daily limit is reached, and "4" states the
     * permitted hours. Null info, an empty status, "-1", "0" or any other value gives "".
     */
    public static String buildAntiAddictTip(UserVipInfoBeen.ResultDataBean mUserVipInfoBeen) {
        if (mUserVipInfoBeen != null && mUserVipInfoBeen.antiaddictionInfo != null &&
                !TextUtils.isEmpty(mUserVipInfoBeen.antiaddictionInfo.status) && !TextUtils.equals
                (mUserVipInfoBeen.antiaddictionInfo.status, "-1") && !TextUtils.equals(mUserVipInfoBeen
                .antiaddictionInfo.status, "0")) {
            if (TextUtils.equals(mUserVipInfoBeen.antiaddictionInfo.status, "1")) {
                return "根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，你需要实名认证后才能玩游戏";
            } else if (TextUtils.equals(mUserVipInfoBeen.antiaddictionInfo.status, "2")) {
                return "你今日累计游戏时长已达1小时，根据《国家新闻出版署关于防止未成年人防沉迷网络游戏的通知》，你今日将无法体验游戏，请休息一会吧";
            } else if (TextUtils.equals(mUserVipInfoBeen.antiaddictionInfo.status, "3")) {
                return "你今日累计游戏时长已达1小时，根据《国家新闻出版署关于防止未成年人防沉迷网络游戏的通知》，今日将无法继续游戏，请休息一会吧";
            } else if (TextUtils.equals(mUserVipInfoBeen.antiaddictionInfo.status, "4")) {
                return "根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，未成年用户仅可在每周五、六、日及法定节假日晚8点至9点玩游戏，当前时间禁止游戏";
            }
        }
        return "";
    }

    /**
     * Builds the device and session payload for the cloud session: it fills a ProtoData,
     * serialises it with Gson and Base64-encodes the JSON. All fields are filled inside one try,
     * so an exception part way leaves the later fields unset, yet an encoded string is still
     * returned.
     */
    public static String buildProtoJson(UserVipInfoBeen.ResultDataBean mUserVipInfoBeen, GameDetail gameItemDetail,
                                        boolean needTel, boolean isAnonymous, String... fromAd) {
        ProtoData mProtoData = new ProtoData();
        try {
            mProtoData.appType = SdkConfig.appType;
            // Anonymous mode blanks uid here and phone below, and sets userIdType to "0".
            if (isAnonymous) {
                mProtoData.uid = "";
            } else {
                mProtoData.uid = LoginManager.getInstance().getLoginInfo() != null ? LoginManager.getInstance().getLoginInfo().userId + "" : "";
            }
            // The member's VIP flag and active rights are added only for a raw cloudGameType of 8,
            // 1 or 3; the derived type from getCloudGameType is not consulted.
            if (gameItemDetail.cloudGameType == 8 ||
                    gameItemDetail.cloudGameType == 1 ||
                    gameItemDetail.cloudGameType == 3) {
                if (mUserVipInfoBeen != null && mUserVipInfoBeen.memberRights != null) {
                    mProtoData.rese5 = mUserVipInfoBeen.memberRights.vipFlag ? "1" : "0";
                    mProtoData.rese6 = mUserVipInfoBeen.memberRights.activeRights;
                }
            }
            mProtoData.network = NetworkUtil.getNetworkType();
            mProtoData.channelId = SdkConfig.appChannel;
            mProtoData.gameId = gameItemDetail.gameId;
            mProtoData.version = SdkConfig.appVersion;
            mProtoData.gameSessionId = AppConfig2.getInstance().sessionId;
            mProtoData.rese7 = AppConfig2.getInstance().sessionId;
            String userIdTog = "";
            LogUtil.debug("CloudGamePlayManager", "---------" + userIdTog);
            if (isAnonymous || LoginManager.getInstance().getLoginInfo() == null) {
                mProtoData.phone = "";
            } else {
                mProtoData.phone = LoginManager.getInstance().getLoginInfo().phone;
            }
            // An empty IMEI is replaced by twelve zeros, so the field is never blank.
            String imeiStr = ValueParser.isEmpty((Object) AppUtils2.getImei()) ? "000000000000" : AppUtils2.getImei();
            // Only the first extra string is read, as the entry reason; any later ones are
            // ignored.
            if (fromAd != null && fromAd.length > 0 && !TextUtils.isEmpty(fromAd[0])) {
                LogUtil.debug("CloudGamePlayManager", "从广告中进入的游戏2重连");
                mProtoData.enterGameReason = fromAd[0];
            }
            mProtoData.imei = imeiStr;
            mProtoData.systemVersion = android.os.Build.VERSION.RELEASE;
            mProtoData.carrier = NetworkUtil.getOperator();
            mProtoData.deviceId = AppConfig2.getInstance().deviceId;
            mProtoData.brand = android.os.Build.BRAND;
            mProtoData.model = android.os.Build.MODEL;

            mProtoData.screen = ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight();
            mProtoData.address = "";
            mProtoData.city = "";
            mProtoData.clientIp = NetworkUtil.getIpAddress();
            mProtoData.realAppVersion = HexUtil.toHex(AppUtils2.getAppVersion());
            mProtoData.gameType = gameItemDetail.cloudGameType + "";
            // The value is "0" when anonymous; otherwise it is "1" when needTel is set and "0"
            // when it is not.
            mProtoData.userIdType = isAnonymous ? "0" : needTel ? "1" : "0";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String protoJson = new Gson().toJson(mProtoData);
        String protoString = Base64Codec.encode(protoJson);
        return protoString;
    }

    /**
     * Puts a purchase code under "targetMeal" into the caller's bundle, which must be non-null,
     * then opens WebActivity on the payment page with that bundle under "bundle". When there is no
     * game but rights exist, a VIP gets 105, or 106 if remainTime is -1, and a non-VIP gets 106;
     * promoteSwitch "1" turns either into 106. Otherwise resolveTargetMeal decides, which gives
     * -100 when member info is missing.
     */
    public static void openPaymentPage(Context mContext, Bundle bundle, GameDetail targetItem, UserVipInfoBeen
            .ResultDataBean itemUserVipInfo, boolean... remote) {
        LogUtil.debug("CloudGamePlayManager", "添砖订购页面");
        if (targetItem == null && itemUserVipInfo != null && itemUserVipInfo.memberRights != null) {
            int targetMeal = itemUserVipInfo.memberRights.vipFlag ? 105 : 106;
            if (itemUserVipInfo.memberRights.vipFlag) {
                targetMeal = itemUserVipInfo.memberRights.remainTime == -1 ? 106 : 105;
            }
            if (TextUtils.equals("1", AppConfig2.getInstance().promoteSwitch)) {
                targetMeal = 106;
            }
            bundle.putInt("targetMeal", targetMeal);
        } else {
            int targetMeal = CloudGamePlayManager.resolveTargetMeal(targetItem, itemUserVipInfo);
            bundle.putInt("targetMeal", targetMeal);
        }
        Intent payIntent = new Intent(mContext, WebActivity.class);
        payIntent.putExtra("url", "https://www.gamepay.example/html/payforApp/paysdk");
        payIntent.putExtra("bundle", bundle);
        mContext.startActivity(payIntent);

    }

    /**
     * Requires API level 23 (M) or later and the sdkEnabled config flag; hasMultipleGameTypes uses
     * this as its final gate.
     */
    public static boolean isSdkSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppConfig.getInstance().sdkEnabled;
    }

    /** 本次游戏能否存档：游戏支持存档（archivePath 不为 "0"）且已登录。 */
    public static boolean canSaveProgress(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        return !TextUtils.equals(gameDetail.archivePath, "0") && LoginManager.getInstance().isLoggedIn();
    }

    /**
     * Reads gameTypes first: a comma means several types, and a plain number counts when it is 1
     * or 3. If that does not return true, gameTypeList is checked, where more than one entry, or a
     * single entry of type 1 or 3, counts. Example: gameTypes "2" with a list holding types 1 and
     * 3 gives true from the list. gameDetail must be non-null.
     */
    public static boolean isMultiTypeGame(GameDetail gameDetail) {
        if (TextUtils.isEmpty(gameDetail.gameTypes) && gameDetail.gameTypeList == null) {
            return false;
        }
        if (!TextUtils.isEmpty(gameDetail.gameTypes)) {
            if (gameDetail.gameTypes.contains(",")) {
                return true;
            }
            if (AppUtils2.isDigits(gameDetail.gameTypes)) {
                int type = Integer.parseInt(gameDetail.gameTypes);
                if (type == 1 || type == 3) {
                    return true;
                }
            }
        }
        if (gameDetail.gameTypeList != null && !gameDetail.gameTypeList.isEmpty()) {
            if (gameDetail.gameTypeList.size() > 1) {
                return true;
            } else {
                if (gameDetail.gameTypeList.get(0) == null) {
                    return false;
                }
                int type = gameDetail.gameTypeList.get(0).type;
                if (type == 1 || type == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike isMultiTypeGame, a non-empty gameTypes without a comma returns false at once, and the
     * list is never read. A multi-type game with either maintenance flag set to "1" gives false;
     * otherwise the result comes from isSdkSupported.
     */
    public static boolean hasMultipleGameTypes(GameDetail gameDetail) {
        if (gameDetail == null) {
            return false;
        }
        if (!TextUtils.isEmpty(gameDetail.gameTypes)) {
            if (gameDetail.gameTypes.contains(",")) {
                if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && TextUtils.equals
                        (gameDetail.armUpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "海马---x86游戏都在维护中");
                    return false;
                } else if (TextUtils.equals(gameDetail.armUpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "海马游戏维护中");
                    return false;
                } else if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "x86游戏维护中");
                    return false;
                }
                return isSdkSupported();
            }
        } else if (gameDetail.gameTypeList != null && !gameDetail.gameTypeList.isEmpty() && gameDetail.gameTypeList
                .size() > 1) {
            if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && TextUtils.equals(gameDetail
                    .armUpgradeStatus, "1")) {
                return false;
            } else if (TextUtils.equals(gameDetail.armUpgradeStatus, "1")) {
                LogUtil.debug("CloudGamePlayManager", "海马游戏维护中");
                return false;
            } else if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1")) {
                LogUtil.debug("CloudGamePlayManager", "x86游戏维护中");
                return false;
            }
            return isSdkSupported();
        }
        return false;
    }

    public static boolean isPuglinSupported(GameDetail gameDetail) {
        return false;
    }

    /**
     * Type 1 checks armUpgradeStatus, type 3 checks x86UpgradeStatus, type 7 needs both set, and
     * type 8 checks lpUpgradeStatus. A status of "1" marks maintenance, and other types never
     * count as under maintenance here.
     */
    static boolean isUnderMaintenance(GameDetail gameDetail) {
        int cloudGameType = CloudGamePlayManager.getCloudGameType(gameDetail);
        if (cloudGameType == 1) {
            if (TextUtils.equals(gameDetail.armUpgradeStatus, "1") && !CloudGamePlayManager.isPuglinSupported
                    (gameDetail)) {
                LogUtil.debug("CloudGamePlayManager", "海马游戏维护中");
                return true;
            }
        } else if (cloudGameType == 3) {
            if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && !CloudGamePlayManager.isPuglinSupported
                    (gameDetail)) {
                LogUtil.debug("CloudGamePlayManager", "x86游戏维护中");
                return true;
            }
        } else if (cloudGameType == 7) {
            if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && TextUtils.equals(gameDetail.armUpgradeStatus, "1")
                    && !CloudGamePlayManager.isPuglinSupported(gameDetail)) {
                LogUtil.debug("CloudGamePlayManager", "海马---x86游戏都在维护中");
                return true;
            }
        } else if (cloudGameType == 8) {
            if (TextUtils.equals(gameDetail.lpUpgradeStatus, "1")) {
                LogUtil.debug("CloudGamePlayManager", "乐变游戏系统维护中");
                return true;
            }
        }
        return false;
    }

    /**
     * A cloudGameType other than -1 is returned as is. Otherwise the type is derived from
     * gameTypes, then from gameTypeList, and -1 means no type could be found. For a multi-type
     * game with one backend in maintenance, the result is the other single type.
     */
    public static int getCloudGameType(GameDetail gameDetail) {
        if (gameDetail == null) {
            return -1;
        } else if (gameDetail.cloudGameType != -1) {
            return gameDetail.cloudGameType;
        }
        // Games flagged for plugin launch resolve to 9 before any type list is read.
        if (isPuglinSupported(gameDetail) && gameDetail.advertiseSign == 1 && (!TextUtils.isEmpty(gameDetail.innerAndroid)
                || !TextUtils.isEmpty(gameDetail.outerAndroid))) {
            return 9;
        }
        if (CloudGamePlayManager.isPuglinSupported(gameDetail) && gameDetail.directStartGameByPuglin) {
            return 9;
        }
        if (TextUtils.isEmpty(gameDetail.gameTypes) && gameDetail.gameTypeList == null) {
            return -1;
        }
        if (!TextUtils.isEmpty(gameDetail.gameTypes)) {
            // For several types: both flags at "1" give 7, armUpgradeStatus "1" alone gives 3,
            // x86UpgradeStatus "1" alone gives 1, and neither gives 7. Example: gameTypes "1,3"
            // with arm "1" and x86 "0" gives 3, consistent with isUnderMaintenance, which checks
            // arm for type 1 and x86 for type 3.
            if (gameDetail.gameTypes.contains(",")) {
                if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && TextUtils.equals
                        (gameDetail.armUpgradeStatus, "1") && CloudGamePlayManager.isPuglinSupported
                        (gameDetail)) {
                    LogUtil.debug("CloudGamePlayManager", "海马---x86游戏都在维护中");
                    return 9;
                } else if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && TextUtils.equals
                        (gameDetail.armUpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "海马---x86游戏都在维护中");
                    return 7;
                } else if (TextUtils.equals(gameDetail.armUpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "海马游戏维护中");
                    return 3;
                } else if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "x86游戏维护中");
                    return 1;
                }
                return 7;
            } else if (AppUtils2.isDigits(gameDetail.gameTypes)) {
                int type = Integer.parseInt(gameDetail.gameTypes);
                if (type == 1) {
                    if (TextUtils.equals(gameDetail.armUpgradeStatus, "1") && CloudGamePlayManager
                            .isPuglinSupported(gameDetail)) {
                        return 9;
                    }
                } else if (type == 3) {
                    if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && CloudGamePlayManager
                            .isPuglinSupported(gameDetail)) {
                        return 9;
                    }
                }
                return type;
            }
        }
        // The list path repeats the rules for the string. A single entry must be non-null, since
        // its type is read directly.
        if (gameDetail.gameTypeList != null && !gameDetail.gameTypeList.isEmpty()) {
            if (gameDetail.gameTypeList.size() > 1) {
                if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && TextUtils.equals
                        (gameDetail.armUpgradeStatus, "1") && CloudGamePlayManager.isPuglinSupported
                        (gameDetail)) {
                    LogUtil.debug("CloudGamePlayManager", "海马---x86游戏都在维护中");
                    return 9;
                } else if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && TextUtils.equals
                        (gameDetail.armUpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "海马---x86游戏都在维护中");
                    return 7;
                } else if (TextUtils.equals(gameDetail.armUpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "海马游戏维护中");
                    return 3;
                } else if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1")) {
                    LogUtil.debug("CloudGamePlayManager", "x86游戏维护中");
                    return 1;
                }
                return 7;
            } else {
                int type = gameDetail.gameTypeList.get(0).type;
                if (type == 1) {
                    if (TextUtils.equals(gameDetail.armUpgradeStatus, "1") && CloudGamePlayManager
                            .isPuglinSupported(gameDetail)) {
                        return 9;
                    }
                } else if (type == 3) {
                    if (TextUtils.equals(gameDetail.x86UpgradeStatus, "1") && CloudGamePlayManager
                            .isPuglinSupported(gameDetail)) {
                        return 9;
                    }
                }
                return type;
            }
        }
        return -1;
    }

    /**
     * The core classifier behind buildPlayGameWay and getTipTypeForRecord. It sets gameStatusType,
     * gameWayAboutRecordTime and currentRemainTime in milliseconds; statuses 100, 101 and 109 come
     * with a remaining time, while every other status returns without one. Branches run in order:
     * free cloud play, ad games, free types, freePlay, level 0, then time and tier checks, and the
     * first that returns wins. memberBean and memberRights must be non-null.
     */
    private static PlayGameWayEntity resolvePlayGameWay(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean memberBean) {
        PlayGameWayEntity itemEntity = new PlayGameWayEntity();
        UserVipInfoBeen.ResultDataBean.MemberRightsBean rightsBean = memberBean.memberRights;
        LogUtil.debug("CloudGamePlayManager", "当前套餐级别" + gameDetail.memberGameLevel + "------->" + memberBean.memberVipLevel);
        int playType = getCloudGameType(gameDetail);
        // Free cloud play (freePlay 1 with cloudMode 4) takes precedence over every other rule and
        // gives unlimited time with record mode 1.
        if (isFreeCloudPlay(gameDetail)) {
            LogUtil.debug("CloudGamePlayManager", "畅玩转下载");
            itemEntity.gameStatusType = 101;
            itemEntity.gameWayAboutRecordTime = 1;
            itemEntity.currentRemainTime = Long.MAX_VALUE;
            return itemEntity;
        } else if (gameDetail.advertiseSign == 1 && playType != 4 && playType != 5 && playType != 6 && playType != 8 && playType != 9) {
            if (TextUtils.isEmpty(gameDetail.innerAndroid) && TextUtils.isEmpty(gameDetail.outerAndroid)) {
                long diffTime;
                if (LoginManager.getInstance().isLoggedIn()) {
                    if (TextUtils.equals(rightsBean.isLimitTime, "0")) {
                        diffTime = memberBean.memberRights.remainTime;
                    } else {
                        diffTime = 1000000000;
                    }
                } else {
                    diffTime = memberBean.remainTimeUnlogged * 1000L;
                }
                LogUtil.debug("CloudGamePlayManager", "当前无连接广告游戏的可以玩的时间");
                // With no time left, logged-in VIPs get 105 and everyone else gets 106, and no
                // remaining time is set.
                if (diffTime <= 0) {
                    if (LoginManager.getInstance().isLoggedIn()) {
                        if (rightsBean.vipFlag) {
                            itemEntity.gameStatusType = 105;
                        } else {
                            itemEntity.gameStatusType = 106;
                        }
                        return itemEntity;
                    } else {
                        itemEntity.gameStatusType = 106;
                        return itemEntity;
                    }
                } else {
                    // With time left, isLimitTime "0" keeps that time with record mode 3, while
                    // any other value gives unlimited time with record mode 1.
                    itemEntity.gameStatusType = 101;
                    if (TextUtils.equals(rightsBean.isLimitTime, "0")) {
                        itemEntity.currentRemainTime = diffTime;//用户有时间情况下
                        itemEntity.gameWayAboutRecordTime = 3;
                    } else {
                        itemEntity.currentRemainTime = Long.MAX_VALUE;
                        itemEntity.gameWayAboutRecordTime = 1;
                    }
                    return itemEntity;
                }
            } else {
                // Ad games that have a package use the ad trial counter, in seconds. Zero or less
                // gives 110; otherwise the result is record mode 2 and status 109, with the
                // seconds turned into milliseconds, e.g. 120 becomes 120000.
                long pxddTime = memberBean.advertTryTimeLeft;
                if (pxddTime <= 0) {
                    itemEntity.gameStatusType = 110;
                    return itemEntity;
                } else {
                    itemEntity.gameWayAboutRecordTime = 2;
                    itemEntity.gameStatusType = 109;
                    itemEntity.currentRemainTime = pxddTime * 1000L;
                }
            }
            return itemEntity;
        } else if (gameDetail.freeSign == 1 || playType == 6 ||
                playType == 5 || playType == 9) {
            LogUtil.debug("CloudGamePlayManager", "限免游戏");
            itemEntity.gameStatusType = 101;
            itemEntity.gameWayAboutRecordTime = 1;
            itemEntity.currentRemainTime = Long.MAX_VALUE;
            return itemEntity;
        } else if (gameDetail.freePlay == 1) {
            if (gameDetail.memberGameLevel == 0) {
                //非版权游戏畅玩
                if (LoginManager.getInstance().isLoggedIn()) {
                    //用户已经登陆
                    itemEntity.gameStatusType = 101;
                    itemEntity.gameWayAboutRecordTime = 8;
                    itemEntity.currentRemainTime = Long.MAX_VALUE;
                    return itemEntity;
                }
            } else {
                //版权游戏
                if (LoginManager.getInstance().isLoggedIn() && rightsBean.vipFlag) {
                    itemEntity.gameStatusType = 101;
                    itemEntity.gameWayAboutRecordTime = 7;
                    itemEntity.currentRemainTime = Long.MAX_VALUE;
                    return itemEntity;
                }
            }

        }
        // Level 0 games follow the same time rules as ad games without a package.
        if (gameDetail.memberGameLevel == 0) {
            LogUtil.debug("CloudGamePlayManager", "当前游戏为非版权游戏");
            long diffTime;
            if (LoginManager.getInstance().isLoggedIn()) {
                if (TextUtils.equals(rightsBean.isLimitTime, "0")) {
                    diffTime = memberBean.memberRights.remainTime;
                } else {
                    diffTime = 1000000000;
                }
            } else {
                diffTime = memberBean.remainTimeUnlogged * 1000L;
            }
            LogUtil.debug("CloudGamePlayManager", "当前无连接广告游戏的可以玩的时间");
            if (diffTime <= 0) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    if (rightsBean.vipFlag) {
                        itemEntity.gameStatusType = 105;
                    } else {
                        itemEntity.gameStatusType = 106;
                    }
                    return itemEntity;
                } else {
                    itemEntity.gameStatusType = 106;
                    return itemEntity;
                }
            } else {
                itemEntity.gameStatusType = 101;
                if (TextUtils.equals(rightsBean.isLimitTime, "0")) {
                    itemEntity.currentRemainTime = diffTime;//用户有时间情况下
                    itemEntity.gameWayAboutRecordTime = 3;
                } else {
                    itemEntity.currentRemainTime = Long.MAX_VALUE;
                    itemEntity.gameWayAboutRecordTime = 1;
                }
                return itemEntity;
            }
        }
        // codeNO stays 1000 when the user may play. -1 means the time is used up, and -2, for type
        // 8 only, means memberRights.remainTime is still positive although the login-dependent
        // time or the trial is gone. userRemainTime is in milliseconds when logged in, and
        // remainTimeUnlogged seconds times 1000 when logged out.
        int codeNO = 1000;
        long userRemainTime;
        if (LoginManager.getInstance().isLoggedIn()) {
            //用户已经登陆
            userRemainTime = memberBean.memberRights.remainTime;
        } else {
            userRemainTime = memberBean.remainTimeUnlogged * 1000L;
        }
        // For type 8, two cases are blocked: a timed user (isLimitTime "0") with no time, and a
        // timed non-VIP on a level 1 game with no trial left. The member's own remainTime then
        // picks -1 or -2.
        if (playType == 8) {
            //乐变情况判断
            if (TextUtils.equals(rightsBean.isLimitTime, "0") && userRemainTime <= 0) {
                //用户是单片计时且没有时间
                if (memberBean.memberRights.remainTime <= 0) {
                    LogUtil.debug("CloudGamePlayManager", "LightPlay----------用户时长已经用完");
                    codeNO = -1;
                } else {
                    LogUtil.debug("CloudGamePlayManager", "LightPlay----------爆米花权限");
                    codeNO = -2;
                }
            } else if (gameDetail.memberGameLevel == 1 && TextUtils.equals(rightsBean.isLimitTime, "0") && !rightsBean.vipFlag && memberBean.tryTimeLeft <= 0) {
                if (memberBean.memberRights.remainTime <= 0) {
                    LogUtil.debug("CloudGamePlayManager", "LightPlay----------用户时长已经用完");
                    codeNO = -1;
                } else {
                    LogUtil.debug("CloudGamePlayManager", "LightPlay----------爆米花权限");
                    codeNO = -2;
                }
            }
        } else if (TextUtils.equals(rightsBean.isLimitTime, "0") && userRemainTime <= 0) {
            LogUtil.debug("CloudGamePlayManager", "当前用户的时长已经用完");
            codeNO = -1;
        } else if (TextUtils.equals(rightsBean.isLimitTime, "0") && !rightsBean.vipFlag && memberBean.tryTimeLeft <= 0) {
            codeNO = -1;
        }
        // Turns the block into a status. For type 8 games of level 1, or with a trial account
        // configured (isConfigTryAccount other than "0"), a trial is still offered when trial time
        // remains and the level is not 1. Otherwise level 2 to 4 games get 107 for -2 or the
        // resolveVipTipCode result, and the rest follow login and VIP state.
        if (codeNO != 1000) {
            if (playType == 8) {
                if (gameDetail.memberGameLevel == 1 || !TextUtils.equals(gameDetail.isConfigTryAccount, "0")) {
                    LogUtil.debug("CloudGamePlayManager", "LightPlay------------配置了试玩" + memberBean.tryTimeLeft);
                    if (memberBean.tryTimeLeft <= 0 || gameDetail.memberGameLevel == 1) {
                        if (gameDetail.memberGameLevel == 2 || gameDetail.memberGameLevel == 3 || gameDetail.memberGameLevel == 4) {
                            int vipLeavel = resolveVipTipCode(gameDetail.memberGameLevel, memberBean);
                            if (codeNO == -2) {
                                itemEntity.gameStatusType = 107;
                            } else {
                                itemEntity.gameStatusType = vipLeavel;
                            }
                        } else {
                            // For games outside levels 2 to 4, -2 becomes 107 only for VIPs;
                            // everyone else falls through to the login and VIP checks.
                            if (codeNO == -2 && rightsBean.vipFlag) {
                                itemEntity.gameStatusType = 107;
                            } else {
                                if (LoginManager.getInstance().isLoggedIn()) {
                                    //用户已经登陆
                                    if (rightsBean.vipFlag) {
                                        itemEntity.gameStatusType = 105;
                                    } else {
                                        itemEntity.gameStatusType = memberBean.memberRights.remainTime <= 0 ? 106 : 130;
                                    }
                                } else {
                                    itemEntity.gameStatusType = memberBean.remainTimeUnlogged <= 0 ? 140 : 120;
                                }
                            }
                        }
                    } else {
                        LogUtil.debug("CloudGamePlayManager", "主机游戏可以试玩");
                        itemEntity.gameStatusType = 100;
                        itemEntity.gameWayAboutRecordTime = 4;
                        // The trial time is tryTimeLeft seconds in milliseconds, e.g. 300 becomes
                        // 300000.
                        itemEntity.currentRemainTime = memberBean.tryTimeLeft * 1000L;
                    }
                } else {
                    // With no trial configured, level 2 to 4 games get 107 for -2, or the
                    // resolveVipTipCode result. Other games get 107 for -2, and otherwise 105 for
                    // VIPs or 106 for everyone else.
                    LogUtil.debug("CloudGamePlayManager", "LightPlay----------->没有配置试玩");
                    if (gameDetail.memberGameLevel == 2 || gameDetail.memberGameLevel == 3 || gameDetail.memberGameLevel == 4) {
                        int vipLeavel = resolveVipTipCode(gameDetail.memberGameLevel, memberBean);
                        if (codeNO == -2) {
                            itemEntity.gameStatusType = 107;
                        } else {
                            itemEntity.gameStatusType = vipLeavel;
                        }
                    } else if (codeNO == -2) {
                        itemEntity.gameStatusType = 107;
                    } else if (rightsBean.vipFlag) {
                        itemEntity.gameStatusType = 105;
                    } else {
                        itemEntity.gameStatusType = 106;
                    }
                }
            } else if (LoginManager.getInstance().isLoggedIn()) {
                LogUtil.debug("CloudGamePlayManager", "没有试玩时间");
                if (rightsBean.vipFlag) {
                    itemEntity.gameStatusType = 105;
                } else {
                    // Logged-in non-VIPs get 106 when no balance is left and 130 when
                    // memberRights.remainTime is still positive. Logged-out users get 140 or 120
                    // by remainTimeUnlogged in the same way.
                    itemEntity.gameStatusType = memberBean.memberRights.remainTime <= 0 ? 106 : 130;
                }
            } else {
                itemEntity.gameStatusType = memberBean.remainTimeUnlogged <= 0 ? 140 : 120;
            }
            return itemEntity;
        }
        // For unblocked type 8 games, canPlayWithLevel decides whether the member tier covers the
        // game. On level 1 games, VIPs play on their own time and others get a trial capped by
        // their own time, while higher levels play on the member's time. Without the tier, a
        // configured trial ("1") with time left is offered; otherwise level 2 to 4 games get the
        // resolveVipTipCode code and all others get -100.
        if (playType == 8) {
            //x权限满足，只要判断年卡权限就能玩游戏了
            if (canPlayWithLevel(gameDetail, memberBean.memberVipLevel)) {
                LogUtil.debug("CloudGamePlayManager", "LightPlay可以玩，有年卡权限");
                if (gameDetail.memberGameLevel == 1) {
                    if (rightsBean.vipFlag) {
                        itemEntity.gameStatusType = 101;
                        if (TextUtils.equals(rightsBean.isLimitTime, "0")) {
                            itemEntity.currentRemainTime = memberBean.memberRights.remainTime;
                            itemEntity.gameWayAboutRecordTime = 3;
                        } else {
                            itemEntity.currentRemainTime = Long.MAX_VALUE;
                            itemEntity.gameWayAboutRecordTime = 1;
                        }
                    } else {
                        if (TextUtils.equals(rightsBean.isLimitTime, "1")) {
                            itemEntity.currentRemainTime = Long.MAX_VALUE;
                            itemEntity.gameWayAboutRecordTime = 1;
                        }
                        long userRemainTime1;
                        if (LoginManager.getInstance().isLoggedIn()) {
                            //用户已经登陆
                            userRemainTime1 = memberBean.memberRights.remainTime;
                        } else {
                            userRemainTime1 = memberBean.remainTimeUnlogged * 1000L;
                        }
                        itemEntity.gameStatusType = 100;
                        // The trial lasts the lesser of the trial time and the user's own time.
                        // Example: tryTimeLeft 600 s and remainTime 300000 ms while logged in give
                        // min(600000, 300000) = 300000 with record mode 4.
                        itemEntity.currentRemainTime = Math.min(memberBean.tryTimeLeft * 1000L, userRemainTime1);
                        itemEntity.gameWayAboutRecordTime = 4;
                    }
                } else {
                    itemEntity.gameStatusType = 101;
                    if (TextUtils.equals(rightsBean.isLimitTime, "0")) {
                        itemEntity.currentRemainTime = memberBean.memberRights.remainTime;
                        itemEntity.gameWayAboutRecordTime = 3;
                    } else {
                        itemEntity.currentRemainTime = Long.MAX_VALUE;
                        itemEntity.gameWayAboutRecordTime = 1;
                    }
                }
            } else if (TextUtils.equals(gameDetail.isConfigTryAccount, "1") && memberBean.tryTimeLeft > 0) {
                LogUtil.debug("CloudGamePlayManager", "会员档次太低，但是可以试玩");
                itemEntity.gameStatusType = 100;
                itemEntity.gameWayAboutRecordTime = 4;
                itemEntity.currentRemainTime = memberBean.tryTimeLeft * 1000L;
            } else {
                LogUtil.debug("CloudGamePlayManager", "LightPlay需要购买对应的年卡");
                if (gameDetail.memberGameLevel == 2 || gameDetail.memberGameLevel == 3 || gameDetail.memberGameLevel == 4) {
                    int vipLeavel = resolveVipTipCode(gameDetail.memberGameLevel, memberBean);
                    itemEntity.gameStatusType = vipLeavel;
                } else {
                    LogUtil.debug("CloudGamePlayManager", "无法弹出对应的套餐窗");
                    itemEntity.gameStatusType = -100;
                }
            }
            return itemEntity;
        } else {
            LogUtil.debug("CloudGamePlayManager", "可以玩游戏");
            if (memberBean.memberRights.vipFlag) {
                itemEntity.gameStatusType = 101;
                if (TextUtils.equals(rightsBean.isLimitTime, "0")) {
                    itemEntity.currentRemainTime = memberBean.memberRights.remainTime;
                    itemEntity.gameWayAboutRecordTime = 3;
                } else {
                    itemEntity.currentRemainTime = Long.MAX_VALUE;
                    itemEntity.gameWayAboutRecordTime = 1;
                }
                return itemEntity;
            }
            if (TextUtils.equals(rightsBean.isLimitTime, "1")) {
                itemEntity.gameStatusType = 101;
                itemEntity.currentRemainTime = Long.MAX_VALUE;
                itemEntity.gameWayAboutRecordTime = 1;
                return itemEntity;
            } else {
                long userRemainTime2;
                if (LoginManager.getInstance().isLoggedIn()) {
                    //用户已经登陆
                    userRemainTime2 = memberBean.memberRights.remainTime;
                } else {
                    userRemainTime2 = memberBean.remainTimeUnlogged * 1000L;
                }
                itemEntity.gameStatusType = 100;
                itemEntity.gameWayAboutRecordTime = 4;
                itemEntity.currentRemainTime = Math.min(memberBean.tryTimeLeft * 1000L, userRemainTime2);
            }
        }
        return itemEntity;
    }

    /**
     * Level 1 games are open to every user level. Otherwise userLevel 1 may play every level, 2
     * anything but level 2 games, 3 anything but levels 2 and 3, and any other userLevel none of
     * them. Example: a level 3 game is allowed for userLevel 1 or 2 but not 3, matching the 105
     * cases of resolveVipTipCode.
     */
    private static boolean canPlayWithLevel(GameDetail gameDetail, int userLevel) {
        if (gameDetail.memberGameLevel == 1) {
            LogUtil.debug("CloudGamePlayManager", "普通游戏");
            return true;
        }
        boolean criticalPass = false;
        if (userLevel == 1) {
            criticalPass = true;
        } else if (userLevel == 2) {
            if (gameDetail.memberGameLevel != 2) {
                criticalPass = true;
            }
        } else if (userLevel == 3) {
            if (gameDetail.memberGameLevel != 2 && gameDetail.memberGameLevel != 3) {
                criticalPass = true;
            }
        }
        return criticalPass;
    }

    /**
     * The action that buildMemberTip hands to LinkClickableSpan for the clickable run in the
     * member tip.
     */
    public interface DialogCallback {
        void onAction();
    }

}
