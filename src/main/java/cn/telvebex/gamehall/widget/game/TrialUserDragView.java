/*
 * Runs a floating countdown badge over a cloud game session and turns taps on it into download,
 * order or verification actions. A Builder collects the activity, container view and game data,
 * and create checks them. The private constructor runs initViews, which picks the badge's look,
 * label and visibility from gameWayAboutRecordTime, cloudMode and guideRule, then starts the
 * RecordTime countdown. The RecordTime callbacks update remainTime, show the badge once time falls
 * under a limit, and pass events to the TrialEventListener. One main-thread handler carries hide,
 * restart and reset messages, and every send in this class first clears all pending messages, so
 * only the newest is queued.
 */
package cn.telvebex.gamehall.widget.game;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.cloud.play.DownloadHelper;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.config.AppConstants;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.game.PlayGameWayEntity;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.ui.activity.web.WebActivity;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.textview.RecordTime;

/**
 * The instance is its own countdown and touch listener: initViews passes this to
 * RecordTime.setListeners and to the drag view's setOnTouchListener.
 */
public class TrialUserDragView implements RecordTime.CountDownListener, RecordTime.TimeChangeListener, View.OnTouchListener {

    /**
     * The instance handed to build is kept as the view's live state, not copied, so later setter
     * calls and updateGameData writes are seen by the built view. gameWayEntity must be set before
     * build, because the constructor's initViews reads gameWayEntity.currentRemainTime with no
     * null check.
     */
    public static class Builder {

        /**
         * Default top offset of 50 dp. It is reapplied with rightMargin each time the drag view's
         * RelativeLayout params are rebuilt in initViews and onTick.
         */
        private int topMargin = ScreenUtil.dpToPx(50.0F);
        private int rightMargin = 0;
        private BaseActivity activity;
        private PlayGameWayEntity gameWayEntity;
        private ConstraintLayout dragView;
        private boolean draggable = false;

        private long startTime;
        private boolean flag;
        private String tag;

        public Builder setDragView(ConstraintLayout view) {
            dragView = view;
            return self();
        }

        public Builder setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            return self();
        }

        public Builder setActivity(BaseActivity activity) {
            this.activity = activity;
            return self();
        }

        public Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return self();
        }

        public Builder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return self();
        }

        /**
         * Also stamps startTime with the current wall-clock time, so getStartTime reports when the
         * entity was last set through this setter, not when build ran.
         */
        public Builder setGameWayEntity(PlayGameWayEntity gameWayEntity) {
            this.gameWayEntity = gameWayEntity;
            startTime = System.currentTimeMillis();
            return self();
        }

        public Builder setGameDetail(GameDetail gameDetail) {
            this.gameDetail = gameDetail;
            return self();
        }

        GameDetail gameDetail;

        private UserVipInfoBeen.ResultDataBean vipInfo;

        public Builder setVipInfo(UserVipInfoBeen.ResultDataBean vipInfo) {
            this.vipInfo = vipInfo;
            return self();
        }

        /**
         * Delegates to create, which throws NullPointerException before any view work if the
         * activity or drag view is missing.
         */
        public TrialUserDragView build() {
            return TrialUserDragView.create(this);
        }

        public Builder self() {
            return this;
        }

        public Builder setTag(String repeat) {
            tag = repeat;
            LogUtil.log("TrialUserDragView", "------------------------------->" + repeat);
            return self();
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        /**
         * When true, initViews still styles the RecordTime view but neither loads remainTime into
         * it nor starts it; resumeCountdown can start it later.
         */
        private boolean resumed;

        public Builder setResumed(boolean resumed) {
            this.resumed = resumed;
            return this;
        }
    }

    /**
     * Checks run in order: builder, then activity, then dragView. Each failure throws
     * NullPointerException with its own message, so no half-built instance is returned.
     */
    private static TrialUserDragView create(Builder builder) {
        if (builder == null)
            throw new NullPointerException("the param builder is null when execute method createDragView");
        if (builder.activity == null)
            throw new NullPointerException("the activity is null");
        if (builder.dragView == null)
            throw new NullPointerException("the view is null");
        return new TrialUserDragView(builder);
    }

    /**
     * Package-private and shared by every method; updateGameData writes new game data into it in
     * place.
     */
    Builder builder;


    private TrialUserDragView(Builder builder) {
        this.builder = builder;
        initViews();
    }

    /**
     * Milliseconds left. It is copied from gameWayEntity.currentRemainTime in initViews, then
     * overwritten by each onTick and by resumeCountdown.
     */
    private long remainTime;// 剩余时间
    private ConstraintLayout recordTimeCon, newUserPrivilegeCon;
    ConstraintLayout miguTrialDownloadCon, rightBtnCon;
    private TextView favourTipText, buyVipNameText;
    ImageView leftSignImage;
    /**
     * Raw screen coordinates of ACTION_DOWN. ACTION_UP compares against them with a 15 px
     * tolerance to tell a tap from a drag.
     */
    private int downX, downY;
    /**
     * Raw coordinates of the previous touch event. Each ACTION_MOVE moves the view by the
     * difference and then stores the new position, so movement is incremental.
     */
    private int lastRawX, lastRawY;
    private boolean moved;
    /**
     * Keep-out band of 55 dp at the top and bottom of the parent that a drag cannot enter.
     */
    private int edgeMargin = ScreenUtil.dpToPx(55.0F);
    /**
     * Parent size is captured on ACTION_DOWN and reused for every clamp in the same gesture. It
     * stays 0 if the view has no parent.
     */
    private int parentHeight;
    private int parentWidth;

    /**
     * Null-safe because it can be called before initViews has found miguTrialDownloadCon. GONE,
     * not INVISIBLE, is used so the button gives up its space in the row.
     */
    private void setTrialViewVisible(boolean visible) {
        LogUtil.log(TAG, "=========================>" + visible);
        if (miguTrialDownloadCon == null) return;
        miguTrialDownloadCon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private TrialEventListener trialListener;
    private RecordTime recordTimeView;
    private ImageView timeSignImage;
    /**
     * Makes onRightsPrefetch fire at most once per countdown; initViews resets it.
     */
    private boolean rightsPrefetched;
    /**
     * ACTION_DOWN clears this flag, and no code in this class sets it back to true.
     */
    boolean autoHideEnabled = true;
    /**
     * Message codes for the TrialDragHandler below. Every send in this class is preceded by
     * removeCallbacksAndMessages(null), so only the latest code posted from here is pending.
     */
    private final int MSG_HIDE = 1001;
    private final int MSG_RESTART = 1002;
    private final int MSG_RESET = 1003;
    private boolean countdownEnabled = true;
    /**
     * Carries out the download actions chosen by taps in onTouch.
     */
    private DownloadHelper gameLauncher = new DownloadHelper();

    private static final String TAG = "TrialUserDragView";

    /**
     * 页面或Activity已失效
     *
     * @return 是否失效
     */
    final boolean isInvalid() {
        // True once the builder or activity is gone or the activity's destroyed flag is set.
        // initViews stops before touching views in that case.
        return builder == null || builder.activity == null || builder.activity.destroyed;
    }

    /**
     * 获取内部View 对象
     *
     * @return View 对象
     */
    final ConstraintLayout getDragView() {
        return builder.dragView;
    }

    /**
     * 试玩提示消失时间
     *
     * @return 时间
     */
    private int getRecordTimeLimit() {
        // Modes 9 and 16 use a fixed 15 * 60 * 1000 = 900000 ms. Every other mode, and a missing
        // builder or entity, uses AppConstants.trialShowTime. For example, mode 9 with 1200000 ms
        // left is above the limit, so the badge starts hidden.
        int tim = AppConstants.trialShowTime;
        if (builder != null && builder.gameWayEntity != null) {
            if (builder.gameWayEntity.gameWayAboutRecordTime == 9 || builder.gameWayEntity.gameWayAboutRecordTime == 16) {
                tim = 15 * 60 * 1000;
            } else tim = AppConstants.trialShowTime;
        }
        return tim;
    }

    /**
     * 获取View父布局中的宽度
     *
     * @return 父边局的宽度
     */
    final float getParentWidth() {
        // Uses the parent's laid-out width when it is above 0. Before the first layout pass, or
        // with no parent, it falls back to ScreenUtil.getRealWidth.
        float width = 0;
        if (getDragView().getParent() != null) {
            ViewGroup group = (ViewGroup) getDragView().getParent();
            if (group.getWidth() > 0) {
                width = group.getWidth();
            } else {
                width = ScreenUtil.getRealWidth();
            }
        } else {
            width = ScreenUtil.getRealWidth();
        }
        return width;
    }

    /**
     * Callbacks to the host screen. Methods are called only when a listener is set, and release
     * clears it.
     */
    public interface TrialEventListener {//试玩问题类部接口

        void onCountdownEnd();

        void onTrialStateChanged(boolean visible); //返回是否显示试玩按钮

        void onRecordMode();

        void onTrialVisibilityChanged(boolean execute);

        void onOrderRedirect();

        void onRightsPrefetch();

        void onTick(long remainingTime);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Also re-run by updateGameData, so it must fully reset per-countdown state. That is why
        // the flags below are cleared before any view work.
        remainTime = builder.gameWayEntity.currentRemainTime;
        LogUtil.log(TAG, "倒计时的时长为" + remainTime);
        timeUp = false;
        thresholdReached = false;
        countdownEnabled = true;
        rightsPrefetched = false;
        // With no child at index 0, nothing is styled and no listener or timer is attached. Even
        // the hide message is not scheduled.
        if (builder.dragView != null) {
            if (builder.dragView.getChildCount() > 0) {
                if (isInvalid()) return;
                int endMargin = builder.rightMargin;
                // The RelativeLayout params assume the drag view sits in a RelativeLayout. They
                // pin it to the parent's right edge at builder.topMargin and rightMargin, which
                // undoes any earlier layout-param placement.
                RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                params_.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params_.topMargin = builder.topMargin;
                params_.rightMargin = endMargin;
                getDragView().setLayoutParams(params_);
                // Modes 3, 9 and 16 hide the badge until remainTime is at or below
                // getRecordTimeLimit; onTick shows it later. Any other mode shows it at once.
                // showRecordTimeButton still hides it for mode 16.
                if (builder.gameWayEntity.gameWayAboutRecordTime == 3) {
                    getDragView().getChildAt(0).setBackgroundResource(R.mipmap.trial_time_bg);
                    if (remainTime > getRecordTimeLimit()) {
                        //隐藏试玩View
                        getDragView().setVisibility(View.GONE);
                    } else {
                        //展示试玩
                        showRecordTimeButton();
                    }
                } else if (builder.gameWayEntity.gameWayAboutRecordTime == 9 || builder.gameWayEntity.gameWayAboutRecordTime == 16) {
                    getDragView().getChildAt(0).setBackgroundResource(R.mipmap.trial_time_bg);
                    if (remainTime > getRecordTimeLimit()) {
                        //隐藏试玩View
                        getDragView().setVisibility(View.GONE);
                    } else {
                        //展示试玩
                        showRecordTimeButton();
                    }
                } else {
                    getDragView().getChildAt(0).setBackgroundResource(R.mipmap.trial_time_bg);
                    //显示试玩
                    showRecordTimeButton();
                }
                // The lookups below assume the child holds record_time_con, con_right_btn and the
                // nested views; the casts would fail on another layout.
                if (getDragView().getChildAt(0) instanceof ConstraintLayout) {
                    ConstraintLayout mConstraintLayout = (ConstraintLayout) getDragView().getChildAt(0);//试玩View
                    recordTimeCon = (ConstraintLayout) mConstraintLayout.getViewById(R.id.record_time_con);
                    recordTimeView = (RecordTime) recordTimeCon.getViewById(R.id.record_time);
                    rightBtnCon = (ConstraintLayout) mConstraintLayout.getViewById(R.id.con_right_btn);
                    leftSignImage = (ImageView) mConstraintLayout.getViewById(R.id.migu_trial_left_sign);
                    timeSignImage = (ImageView) recordTimeCon.getViewById(R.id.migu_trial_time_sign);
                    newUserPrivilegeCon = (ConstraintLayout) rightBtnCon.findViewById(R.id.new_user_priviege);
                    favourTipText = (TextView) newUserPrivilegeCon.findViewById(R.id.favour_tip);
                    leftSignImage.setImageResource(R.mipmap.migu_trial_left_sign);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recordTimeCon.getLayoutParams();
                    // ConstraintLayout applies goneLeftMargin only while the view that
                    // recordTimeCon's left edge is tied to is GONE. This keeps a 14 dp gap when
                    // the left sign is hidden.
                    params.goneLeftMargin = ScreenUtil.dpToPx(14.0F);
                    recordTimeCon.setLayoutParams(params);
                    recordTimeCon.setVisibility(View.VISIBLE);
                    buyVipNameText = (TextView) rightBtnCon.findViewById(R.id.trial_buy_vip_name);
                    miguTrialDownloadCon = rightBtnCon.findViewById(R.id.migu_trial_download_con);
                    // The right button row is 24 dp tall by default. Only the free-play case below
                    // raises it to 30 dp.
                    rightBtnCon.getLayoutParams().height = ScreenUtil.dpToPx(24.0F);
                    if (buyVipNameText != null && miguTrialDownloadCon != null) {
                        TextView miguTrialDownloadTip = miguTrialDownloadCon.findViewById(R.id.migu_trial_download_tip);
                        // The label depends, in order, on mode 2 or free play, then modes 9 and
                        // 16, then cloudMode. This is the same order updateTimeSign and the tap
                        // handler in onTouch use.
                        if (builder.gameWayEntity.gameWayAboutRecordTime == 2 || CloudGamePlayManager.isFreeCloudPlay(builder.gameDetail)) {
                            miguTrialDownloadCon.setBackgroundResource(R.drawable.trial_time_download_bg);
                            setTrialViewVisible(true);
                            buyVipNameText.setVisibility(View.GONE);
                            // 用于区分是否是免费畅玩的
                            if (CloudGamePlayManager.isFreeCloudPlay(builder.gameDetail)) {
                                //免费畅玩的情况
                                miguTrialDownloadCon.getLayoutParams().width = ScreenUtil.dpToPx(83.0F);
                                // Free play drops the countdown pieces, meaning the left sign and
                                // the time block. It also clears the container background, so only
                                // the download image button stays visible.
                                rightBtnCon.getLayoutParams().height = ScreenUtil.dpToPx(30.0F);
                                miguTrialDownloadCon.postInvalidate();
                                rightBtnCon.postInvalidate();
                                leftSignImage.setVisibility(View.GONE);
                                recordTimeCon.setVisibility(View.GONE);
                                getDragView().getChildAt(0).setBackgroundResource(R.color.transparent);
                                miguTrialDownloadTip.setText("");
                                miguTrialDownloadCon.setBackgroundResource(R.mipmap.migu_free_dowan_aline);
                                miguTrialDownloadTip.setTextColor(builder.activity.getResources().getColor(R.color.color_333333));
                            } else {
                                miguTrialDownloadTip.setText("下载");
                            }
                        } else if (builder.gameWayEntity.gameWayAboutRecordTime == 9 || builder.gameWayEntity.gameWayAboutRecordTime == 16) {
                            LogUtil.log(TAG, "================实名认证");
                            miguTrialDownloadCon.setBackgroundResource(R.drawable.trial_time_download_bg);
                            setTrialViewVisible(true);
                            buyVipNameText.setVisibility(View.GONE);
                            miguTrialDownloadTip.setText("实名认证");
                        } else {
                            // cloudMode 4 and 5, and cloudMode 6 with guideRule other than 0 or 1,
                            // show a white-on-download-background label. cloudMode 6 with
                            // guideRule 0 or 1 shows an order label instead.
                            if (builder.gameDetail.cloudMode == 4 || builder.gameDetail.cloudMode == 5) {
                                //支持直接下载的情况
                                setTrialViewVisible(false);
                                buyVipNameText.setBackgroundResource(R.drawable.trial_time_download_bg);
                                buyVipNameText.setTextColor(0xffffffff);
                                buyVipNameText.setText("下载体验");
                            } else if (builder.gameDetail.cloudMode == 6) {
                                if (builder.gameDetail.guideRule == 0 || builder.gameDetail.guideRule == 1) {
                                    setTrialViewVisible(false);
                                    buyVipNameText.setBackgroundResource(R.drawable.trial_time_buy_bg);
                                    buyVipNameText.setTextColor(0xff333333);
                                    buyVipNameText.setText("去订购");
                                } else {
                                    // 兼容普通游戏下载
                                    setTrialViewVisible(false);
                                    buyVipNameText.setBackgroundResource(R.drawable.trial_time_download_bg);
                                    buyVipNameText.setTextColor(0xffffffff);
                                    buyVipNameText.setText("下载体验");
                                }
                            } else {
                                //隐藏下载按钮的情况
                                setTrialViewVisible(false);
                                buyVipNameText.setBackgroundResource(R.drawable.trial_time_buy_bg);
                                buyVipNameText.setTextColor(0xff333333);
                                // For the remaining cloud modes the label text depends on the
                                // global AppConfig vipType: 1 or 3 gets one text, any other value
                                // gets the other.
                                if (AppConfig.getInstance().vipType == 1 || AppConfig.getInstance().vipType == 3) {
                                    buyVipNameText.setText("订购会员");
                                } else {
                                    buyVipNameText.setText("购买时长");
                                }
                            }
                        }
                    }
                    // Runs after the label setup above. For modes 2, 9 and free play it re-applies
                    // the trial button visibility, and for the other modes it sets the time sign
                    // image; it then sizes the time sign.
                    if (timeSignImage != null) {
                        updateTimeSign();
                    }
                }
                // The touch listener sees events before the click listener. onTouch returns false
                // except on ACTION_UP after a drag, so a tap still reaches TrialDragClickListener.
                getDragView().setOnTouchListener(this);
                getDragView().setOnClickListener(new TrialDragClickListener(this));
                // Free play gets no countdown: the timer is neither styled nor started, so onTick
                // and onFinish never run for it.
                if (recordTimeView != null && !CloudGamePlayManager.isFreeCloudPlay(builder.gameDetail)) {
                    recordTimeView.setTimeFormentType(0);
                    recordTimeView.setNeedChangeColorTime(5 * 60 * 1000);
                    recordTimeView.setTextColer("#ffffff");
                    // Set even when builder.resumed skips the start below.
                    timerRunning = true;
                    if (!builder.resumed) {
                        recordTimeView.enabled = true;
                        recordTimeView.setmCurrentTotaltime(remainTime);
                        recordTimeView.setListeners(this, this);
                        recordTimeView.start();
                    }
                }
                // Runs last, so its clear-all wipes any message queued earlier, and a hide message
                // is always pending 3 s after init.
                scheduleHide();
            }
        }
    }

    /**
     * Each branch assigns params_time_image, so the final block always has params. Every branch
     * also makes the sign 27 x 12 dp. Modes 2, 9 and 16 and free play dereference
     * miguTrialDownloadCon and buyVipNameText without null checks, so this must run after
     * initViews has found them.
     */
    private void updateTimeSign() {
        ConstraintLayout.LayoutParams params_time_image = null;
        if (builder.gameWayEntity.gameWayAboutRecordTime == 2 || CloudGamePlayManager.isFreeCloudPlay(builder.gameDetail)) {
            params_time_image = new Constraints.LayoutParams(ScreenUtil.dpToPx(27.0F), ScreenUtil.dpToPx(12.0F));
            setTrialViewVisible(true);
            buyVipNameText.setVisibility(View.GONE);
        } else if (builder.gameWayEntity.gameWayAboutRecordTime == 9) {
            // 实名认证
            params_time_image = new Constraints.LayoutParams(ScreenUtil.dpToPx(27.0F), ScreenUtil.dpToPx(12.0F));
            LogUtil.log(TAG, "未认证");
            miguTrialDownloadCon.setBackgroundResource(R.drawable.trial_time_download_bg);
            setTrialViewVisible(true);
            buyVipNameText.setVisibility(View.GONE);
        } else if (builder.gameWayEntity.gameWayAboutRecordTime == 16) {
            // 未成年
            params_time_image = new Constraints.LayoutParams(ScreenUtil.dpToPx(27.0F), ScreenUtil.dpToPx(12.0F));
            LogUtil.log(TAG, "认证未成年");
            setTrialViewVisible(false);
            buyVipNameText.setVisibility(View.GONE);
        } else if (builder.gameDetail.cloudMode == 4 || builder.gameDetail.cloudMode == 5) {
            //支持直接下载的情况
            if (buyVipNameText != null) {
                buyVipNameText.setBackgroundResource(R.drawable.trial_time_download_bg);
                buyVipNameText.setTextColor(0xffffffff);
            }
            if (leftSignImage != null) {
                leftSignImage.setImageResource(R.mipmap.migu_trial_left_sign);
            }
            if (recordTimeCon != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recordTimeCon.getLayoutParams();
                params.goneLeftMargin = ScreenUtil.dpToPx(14.0F);
                recordTimeCon.setLayoutParams(params);
            }
            timeSignImage.setImageResource(R.mipmap.migu_trial_time_sign);
            params_time_image = new Constraints.LayoutParams(ScreenUtil.dpToPx(27.0F), ScreenUtil.dpToPx(12.0F));
        } else if (builder.gameDetail.cloudMode == 6) {
            if (builder.gameDetail.guideRule == 0 || builder.gameDetail.guideRule == 1) {
                if (buyVipNameText != null) {
                    buyVipNameText.setBackgroundResource(R.drawable.trial_time_buy_bg);
                    buyVipNameText.setTextColor(0xff333333);
                }
                if (leftSignImage != null) {
                    leftSignImage.setImageResource(R.mipmap.migu_trial_left_sign);
                }
                if (recordTimeCon != null) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recordTimeCon.getLayoutParams();
                    params.goneLeftMargin = ScreenUtil.dpToPx(14.0F);
                    recordTimeCon.setLayoutParams(params);
                }
                timeSignImage.setImageResource(R.mipmap.migu_trial_time_sign);
                params_time_image = new Constraints.LayoutParams(ScreenUtil.dpToPx(27.0F), ScreenUtil.dpToPx(12.0F));
            } else {
                if (buyVipNameText != null) {
                    buyVipNameText.setBackgroundResource(R.drawable.trial_time_download_bg);
                    buyVipNameText.setTextColor(0xffffffff);
                }
                if (leftSignImage != null) {
                    leftSignImage.setImageResource(R.mipmap.migu_trial_left_sign);
                }
                if (recordTimeCon != null) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recordTimeCon.getLayoutParams();
                    params.goneLeftMargin = ScreenUtil.dpToPx(14.0F);
                    recordTimeCon.setLayoutParams(params);
                }
                timeSignImage.setImageResource(R.mipmap.migu_trial_time_sign);
                params_time_image = new Constraints.LayoutParams(ScreenUtil.dpToPx(27.0F), ScreenUtil.dpToPx(12.0F));
            }
        } else {
            if (buyVipNameText != null) {
                buyVipNameText.setBackgroundResource(R.drawable.trial_time_buy_bg);
                buyVipNameText.setTextColor(builder.activity.getResources().getColor(R.color.color_333333));
                buyVipNameText.setVisibility(View.VISIBLE);
            }
            if (leftSignImage != null) {
                leftSignImage.setImageResource(R.mipmap.migu_trial_left_sign);
            }
            if (recordTimeCon != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recordTimeCon.getLayoutParams();
                params.goneLeftMargin = ScreenUtil.dpToPx(14.0F);
                recordTimeCon.setLayoutParams(params);
            }
            timeSignImage.setImageResource(R.mipmap.migu_trial_time_sign);
            params_time_image = new Constraints.LayoutParams(ScreenUtil.dpToPx(27.0F), ScreenUtil.dpToPx(12.0F));
        }
        // Centres the sign horizontally in recordTimeCon, tied to the parent top and ending above
        // the record_time view.
        params_time_image.bottomToTop = R.id.record_time;
        params_time_image.topToTop = ConstraintSet.PARENT_ID;
        params_time_image.leftToLeft = ConstraintSet.PARENT_ID;
        params_time_image.rightToRight = ConstraintSet.PARENT_ID;
        timeSignImage.setLayoutParams(params_time_image);
    }

    /**
     * The clear-all also cancels any pending restart or reset, so a pending hide replaces any
     * earlier message.
     */
    private void scheduleHide() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(MSG_HIDE, 3000);
    }

    /**
     * 展示倒计时器
     */
    private void showRecordTimeButton() {
        LogUtil.log(TAG, "展示倒计时按钮");
        // Mode 16 always keeps the badge hidden, even when the caller intends to show it.
        if (builder.gameWayEntity.gameWayAboutRecordTime == 16) {
            getDragView().setVisibility(View.GONE);
        } else {
            LogUtil.log(TAG, "展示倒计时按钮ssss");
            getDragView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set once remainTime first reaches the show limit in onTick, so the reveal and relayout run
     * only once per initViews cycle.
     */
    private boolean thresholdReached;
    /**
     * Set when the countdown ends or stopTrial runs. resumeCountdown then replays onFinish instead
     * of restarting, and pauseTrial returns early.
     */
    private boolean timeUp;

    private final Animator.AnimatorListener animatorListener = new TrialDragAnimListener(this);

    /**
     * Bound to the main looper so its messages touch views on the UI thread whatever thread sends
     * them.
     */
    final Handler handler = new TrialDragHandler(this, Looper.getMainLooper());

    /**
     * Does nothing when no listener is set, for example after release. In that case timeUp stays
     * false and the badge stays visible.
     */
    @Override
    public void onFinish() {
        if (trialListener != null) {
            LogUtil.log(TAG, "倒计时结束");
            timeUp = true;
            trialListener.onTrialVisibilityChanged(true);
            getDragView().setVisibility(View.GONE);
            timerRunning = false;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainTime = millisUntilFinished;
        // Fires onRightsPrefetch once, on the first tick at or below 5000 ms. Example: ticks at
        // 6000 and then 4900 trigger it at 4900 only.
        if (millisUntilFinished <= 5 * 1000 && builder.gameWayEntity != null && !rightsPrefetched) {
            LogUtil.log(TAG, "提前查询用的权益信息");
            rightsPrefetched = true;
            //提前查询用户权益
            if (trialListener != null) {
                trialListener.onRightsPrefetch();
            }
        }
        // The reveal logic runs only for modes 3, 9 and 16, the same modes that start hidden in
        // initViews.
        if (builder.gameWayEntity != null && (builder.gameWayEntity.gameWayAboutRecordTime == 3 || builder.gameWayEntity.gameWayAboutRecordTime == 16 || builder.gameWayEntity.gameWayAboutRecordTime == 9)) {
            if (remainTime <= getRecordTimeLimit() && !thresholdReached) {
                thresholdReached = true;
                if (trialListener != null && getDragView().getVisibility() == View.GONE) {
                    // 870000 ms is 30 s under the 900000 ms limit of modes 9 and 16. A reveal on
                    // the first tick, e.g. 899000, reports true, while a countdown that starts at
                    // 600000 after updateGameData reports false. Mode 3 reports only when the
                    // badge was hidden.
                    if (remainTime > 870000) {
                        trialListener.onTrialStateChanged(true);
                    } else {
                        trialListener.onTrialStateChanged(false);
                    }
                } else if (builder.gameWayEntity.gameWayAboutRecordTime == 16 || builder.gameWayEntity.gameWayAboutRecordTime == 9) {
                    if (trialListener != null) {
                        if (remainTime > 870000) {
                            trialListener.onTrialStateChanged(true);
                        } else {
                            trialListener.onTrialStateChanged(false);
                        }
                    }
                }
                showRecordTimeButton();
                updateTimeSign();
                // Re-pins the badge to the top right with the builder margins, like initViews,
                // then clears pending messages and queues MSG_RESTART in 3 s.
                RelativeLayout.LayoutParams firParams = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                firParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                firParams.topMargin = builder.topMargin;
                firParams.rightMargin = builder.rightMargin;
                getDragView().setLayoutParams(firParams);
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(MSG_RESTART, 3000);
            }
        }
    }

    /**
     * A null entity is ignored and the old data kept. Otherwise the builder gets the new data and
     * initViews re-runs, which rereads currentRemainTime, clears the threshold flags and restarts
     * the timer unless builder.resumed is set.
     */
    public void updateGameData(PlayGameWayEntity gameEntity, UserVipInfoBeen.ResultDataBean vipInfo) {
        if (gameEntity == null) return;
        if (builder != null) {
            builder.vipInfo = vipInfo;
            builder.gameWayEntity = gameEntity;
        }
        initViews();
    }

    /**
     * Public flag set true in initViews when the timer is configured, and false on finish or
     * stopTrial. It is not updated by release or resumeCountdown.
     */
    public boolean timerRunning;

    public void setTrialListener(TrialEventListener trialListener) {
        this.trialListener = trialListener;
    }

    /**
     * Stops the timer and drops the listener. After this, onFinish does nothing and callbacks that
     * check the listener are skipped.
     */
    public void release() {
        if (recordTimeView != null) {
            recordTimeView.stop();
        }
        if (trialListener != null) trialListener = null;
    }

    /**
     * Passes each time change from RecordTime to the listener's onTick; nothing is sent when no
     * listener is set.
     */
    @Override
    public void onTimeChanged(long millisUntilFinished) {
        if (trialListener != null) {
            trialListener.onTick(millisUntilFinished);
        }
    }

    public Activity getActivity() {
        return builder.activity;
    }

    /**
     * Needs recordTimeView, found in initViews, and dereferences it without a check. The timer is
     * stopped first and then checked for isRunning, so the early return runs only if stop leaves
     * it running. After time is up, onFinish is replayed instead of restarting.
     */
    public void resumeCountdown(long remainTime) {
        if (!countdownEnabled) return;
        this.remainTime = remainTime;
        recordTimeView.stop();
        LogUtil.log(TAG, "会员游戏试玩");
        if (recordTimeView.isRunning()) {
            // 倒计时正在运行则直接返回
            LogUtil.log(TAG, "游戏正在运行");
            return;
        }
        if (timeUp) {
            onFinish();
            return;
        }
        recordTimeView.setmCurrentTotaltime(this.remainTime);
        recordTimeView.start();
    }

    public long getStartTime() {
        return builder.startTime;
    }

    public long getRemainTime() {
        return remainTime;
    }


    /**
     * Ends the trial at once without notifying the listener. Setting timeUp makes a later
     * resumeCountdown hide the badge again instead of restarting it.
     */
    public void stopTrial() {
        timeUp = true;
        timerRunning = false;
        if (recordTimeView != null) {
            recordTimeView.stop();
        }
        if (getDragView() != null) {
            getDragView().setVisibility(View.GONE);
        }
    }

    /**
     * Only logs when time is not up; it does not stop the timer.
     */
    public void pauseTrial() {
        if (timeUp) return;
        LogUtil.log(TAG, "不需要在做游戏暂停");
    }

    /**
     * Returns moved, which ACTION_DOWN resets to false. Down and move events are therefore not
     * consumed, and only an ACTION_UP after a drag of more than 15 px is consumed, which stops the
     * click listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.log(TAG, "-----MotionEvent.ACTION_DOWN");
                if (handler != null) {
                    // The first touch clears every pending hide, restart or reset message.
                    autoHideEnabled = false;
                    handler.removeCallbacksAndMessages(null);
                }
                // Stops the parent from intercepting the rest of the gesture, so vertical moves
                // are not taken by a scrolling parent.
                getDragView().getParent().requestDisallowInterceptTouchEvent(true);
                moved = false;
                downX = lastRawX = (int) event.getRawX();
                downY = lastRawY = (int) event.getRawY();
                if (v.getParent() != null) {
                    ViewGroup group = (ViewGroup) v.getParent();
                    parentHeight = group.getHeight();
                    parentWidth = group.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // For free play the download button switches to its moving image; nothing here
                // switches it back.
                if (CloudGamePlayManager.isFreeCloudPlay(builder.gameDetail)) {
                    //免费畅玩的情况
                    miguTrialDownloadCon.setBackgroundResource(R.mipmap.migu_free_down_load_move);
                }
                LogUtil.log(TAG, "-----MotionEvent.ACTION_MOVE");
                // 移动中动态设置位置
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;

                // Moves by the raw delta and then clamps. Example: parent 1080 px wide, view 300
                // px, x computed as 900 is cut to 780. Vertically the view stays at least
                // edgeMargin from the top and bottom.
                float x = v.getX() + dx;
                float y = v.getY() + dy;

                // 限制不可超出屏幕宽度
                if (x < 0) {
                    x = 0;
                } else if (x > parentWidth - v.getWidth()) {
                    x = parentWidth - v.getWidth();
                }

                // 限制不可超出屏幕高度
                if (y < edgeMargin) {
                    y = edgeMargin;
                } else if (y + v.getHeight() > parentHeight - edgeMargin) {
                    y = parentHeight - v.getHeight() - edgeMargin;
                }

                // 按照坐标移动按钮
                v.setX(x);
                v.setY(y);

                // Stored after the move, so the next event measures only its own delta.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                LogUtil.log(TAG, "-----MotionEvent.ACTION_UP");
                // 手指松开的时候判断有无移动
                float upX = event.getRawX();
                float upY = event.getRawY();
                // Either axis moving more than 15 px from the down point counts as a drag: no
                // action fires, and the badge may snap below.
                if (Math.abs(upX - downX) > 15 || Math.abs(upY - downY) > 15) {
                    LogUtil.log(TAG, "不触发跳转");
                    moved = true;
                } else if (rightBtnCon != null && rightBtnCon.getVisibility() == View.VISIBLE) {
                    if (CloudGamePlayManager.isFreeCloudPlay(builder.gameDetail)) {
                        //免费畅玩的情况
                        new SimpleBIInfo.Creator("game_140", "云游戏运行页面").rese1(AppConfig2.getInstance().biSource).rese8("点击 云游戏运行页面-畅玩转下载-下载体验").rese2(builder.gameDetail.cloudGameType + "").gameId(builder.gameDetail.gameId).submit();
                        gameLauncher.fetchDownloadUrl(builder.activity, builder.gameDetail.gameId);
                    } else {
                        // Taps are handled in order: mode 9 ends the countdown through the
                        // listener, mode 2 asks for record mode, then cloudMode picks between
                        // download and ordering.
                        if (builder.gameWayEntity.gameWayAboutRecordTime == 9) {//当前是实名认证
                            if (trialListener != null) {
                                trialListener.onCountdownEnd();
                            }
                        } else if (builder.gameWayEntity.gameWayAboutRecordTime == 2) {
                            if (trialListener != null) {
                                trialListener.onRecordMode();
                            }
                        } else if (builder.gameDetail.cloudMode == 4 || builder.gameDetail.cloudMode == 5) {
                            //支持直接下载的情况
                            gameLauncher.fetchDownloadUrl(builder.activity, builder.gameDetail.gameId);
                        } else if (builder.gameDetail.cloudMode == 6) {
                            if (builder.gameDetail.guideRule == 0 || builder.gameDetail.guideRule == 1) {
                                Intent intent = new Intent(getActivity(), WebActivity.class);
                                // Opens WebActivity with a fixed page address in its url extra.
                                String str = "https://play.example/html/payforApp/paysdk";
                                intent.putExtra("url", str);
                                getActivity().startActivity(intent);
                            } else {
                                // guideRule 2 fetches the game's download URL, 3 queries the
                                // download list, and 4 opens the game's own downloadPath. Any
                                // other value does nothing.
                                if (builder.gameDetail.guideRule == 2) {
                                    gameLauncher.fetchDownloadUrl(builder.activity, builder.gameDetail.gameId);
                                } else if (builder.gameDetail.guideRule == 3) {
                                    gameLauncher.queryDownloadList(builder.activity);
                                } else if (builder.gameDetail.guideRule == 4) {
                                    gameLauncher.openDownloadUrl(builder.activity, builder.gameDetail.downloadPath);
                                }
                            }
                        } else {
                            if (trialListener != null) {
                                LogUtil.log(TAG, "====================>>>>>>订购跳转");
                                trialListener.onOrderRedirect();
                            }
                        }
                        // Every non-free-play tap on the visible row queues MSG_RESTART in 5 s.
                        // The free-play path skips this, so its pending messages stay cleared.
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(MSG_RESTART, 5000);
                    }
                } else {
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(MSG_RESET);
                }
                // The snap runs only after a drag on a draggable badge: it slides the view over
                // 500 ms to the parent's right edge. Example: parent 1080, view 300, x 200 gives
                // xBy 580, ending at 780.
                if (moved && builder.draggable) {
                    v.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).setListener(animatorListener).xBy(parentWidth - v.getWidth() - v.getX()).start();
                    if (rightBtnCon != null && rightBtnCon.getVisibility() == View.VISIBLE) {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(MSG_RESTART, 5000);
                    }
                }
                break;
        }
        // Consumes the event only when the gesture ended as a drag.
        return moved;
    }

}
