/*
 * Draggable floating control over a cloud game that cycles through three states: expanded with a
 * strip of action zones, collapsed to a single icon flush against the left or right edge, and
 * half-hidden with that icon slid partly off-screen at reduced opacity. onTouchEvent drags the
 * view inside its parent and maps quick taps on the expanded strip to listener action codes. Every
 * other release goes to handleTouchRelease, which saves the position, snaps to the side the finger
 * ended on and schedules the next state. All timing runs through one Handler, and each scheduling
 * method clears pending messages before posting, so at most one transition waits at a time:
 * expanded, then collapsed 2 s later, then half-hidden 1 s after that. bindGameDetail runs once to
 * size the strip, load the icon and restore the saved position for the current orientation.
 */
package cn.telvebex.gamehall.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.util.DecimalMath;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.image.ImageRequest;

public class CloudGameFlowButton extends ConstraintLayout {
    /**
     * Status codes kept in viewStatus: 1 is expanded (spreadLayout shown), 2 is collapsed flush to
     * an edge (singleLayout shown), 3 is half-hidden, slid outward at 0.6 alpha.
     */
    private final int viewStatusOne = 1;
    private final int viewStatusTwo = 2;
    private final int viewStatusThree = 3;
    /**
     * Starts at -1, which matches none of the status cases, until bindGameDetail or a handler
     * message assigns a real status; getFlowViewState reports -1 as status 3.
     */
    private int viewStatus = -1;
    /**
     * Guards bindGameDetail so the game detail, widths and position are applied only on the first
     * call.
     */
    private boolean dataLoaded;
    /**
     * Set by release; it makes isUnavailable true, which turns layout changes and queued handler
     * messages into no-ops.
     */
    private boolean destroyed;
    private GameDetail mGameDetail;//界面接口信息
    /**
     * Vertical margin kept clear at the top and bottom of the parent while dragging; horizontal
     * movement has no margin.
     */
    private final int edgeMargin = ScreenUtil.dpToPx(55f);
    /**
     * Width of the expanded strip; bindGameDetail replaces it with 260, 156 or 104 dp by game type
     * and settings visibility, and right-edge placement subtracts it from the parent width.
     */
    private int expandedWidth = ScreenUtil.dpToPx(156);
    private int collapsedWidth = ScreenUtil.dpToPx(52);
    /**
     * Distance animateToEdge slides the collapsed icon outward past the screen edge when
     * half-hiding.
     */
    private int slideOffset = ScreenUtil.dpToPx(20);
    /**
     * Width of one tap zone on the expanded strip; resetState overwrites this 58 dp value with 52
     * dp during construction, so 52 dp is what onTouchEvent uses.
     */
    private int touchZoneWidth = ScreenUtil.dpToPx(58);

    // 云游戏类型
    private int gameType;

    /**
     * Drags on move, resolves taps on up, and returns true to keep the gesture unless the view
     * rests at an edge and is not being dragged. Raw coordinates are used for movement so the
     * deltas stay stable while setX/setY shift the view under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the half-hide slide runs, every event is swallowed so a drag cannot fight the
        // animation; FlowButtonAnimatorListener clears the flag at end or cancel.
        if (animating) return true;

        // The stored copy comes from the MotionEvent pool, so the previous copy is recycled before
        // a new one is taken; restoreCollapse later replays this copy.
        if (lastTouchEvent != null) lastTouchEvent.recycle();
        lastTouchEvent = MotionEvent.obtain(event);
        currentRawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Cleared on every event; handleTouchRelease sets it again to 2 (right) or 3 (left) on
        // release.
        edgePosition = 0;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {// 手指按下
            lastTouchTime = System.currentTimeMillis();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // Cancels any pending collapse or half-hide so the view does not change shape while
            // the finger is down.
            uiHandler.removeCallbacksAndMessages(null);

            setPressed(true);
            dragging = false; // 重置拖动标志

            // 请求父容器不要拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
            lastRawX = currentRawX;
            lastRawY = rawY;

            if (getParent() != null) {
                ViewGroup parent = (ViewGroup) getParent();
                // Parent size is read on each press; ACTION_MOVE does nothing until it is known,
                // and release uses parentWidth to pick a side.
                parentHeight = parent.getHeight();
                parentWidth = parent.getWidth();
            }

        } else if (action == MotionEvent.ACTION_MOVE) {//拖动
            // 确保父容器尺寸已初始化
            if (parentHeight > 0) {
                dragging = true; // 标记为拖动状态

                int offsetX = currentRawX - lastRawX;
                int offsetY = rawY - lastRawY;
                // Length of the step since the last event; e.g. offsets 3 and 4 give 5.
                double distance = Math.sqrt(DecimalMath.add2(Double.valueOf(offsetX * offsetX), Double.valueOf(offsetY * offsetY)).doubleValue());
                // Steps under one pixel truncate to 0 and are not counted as a drag, leaving
                // lastRawX/lastRawY unchanged so small moves accumulate.
                if (((int) distance) == 0) {
                    dragging = false;
                } else {
                    // 计算新位置并限制在父容器范围内
                    float newX = getX() + offsetX;
                    float newY = getY() + offsetY;

                    //限制在父容器范围内
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX > parentWidth - getWidth()) {
                        newX = parentWidth - getWidth();
                    }

                    // Keeps the view edgeMargin away from top and bottom; e.g. parent height 1000,
                    // view height 100 and a margin of 150 px allow y from 150 to 750.
                    if (newY < edgeMargin) {
                        newY = edgeMargin;
                    } else if (newY + getHeight() > parentHeight - edgeMargin) {
                        newY = parentHeight - getHeight() - edgeMargin;
                    }

                    setX(newX);
                    setY(newY);
                    lastRawX = currentRawX;
                    lastRawY = rawY;
                }
            } else {
                // Before the parent has been measured, a move is ignored and not treated as a
                // drag.
                dragging = false;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // On release, a short tap on the expanded strip is routed to the listener by where it
            // landed; every other release goes to handleTouchRelease, which snaps, saves and
            // reschedules.
            if (!isUnavailable()) {
                if ((spreadLayout.getVisibility() == View.VISIBLE && singleLayout.getVisibility() == View.GONE)) {
                    // A tap means under 15 px of travel on both axes and under 500 ms since the
                    // press.
                    if (Math.abs(currentRawX - downRawX) < 15
                            && Math.abs(rawY - downRawY) < 15 && System.currentTimeMillis() - lastTouchTime < 500) {
                        lastTouchTime = System.currentTimeMillis();
                        if (buttonClickListener != null && !isUnavailable()) {
                            // Game type 8 splits the strip into 52 dp zones from the left: actions
                            // 2, 1, 4, 3, then the remainder. At 3x density, 0–155 px gives 2,
                            // 156–311 gives 1, 312–467 gives 4, 468–623 gives 3, and 624 px onward
                            // collapses at once.
                            if (gameType == 8) {
                                float eventX = event.getX();
                                if (!halfHidden) {
                                    if (eventX < touchZoneWidth) {
                                        if (buttonClickListener != null) {
                                            buttonClickListener.onButtonClick(2);
                                        }
                                    } else if (eventX < touchZoneWidth * 2) {
                                        if (buttonClickListener != null) {
                                            buttonClickListener.onButtonClick(1);
                                        }
                                    } else if (eventX < touchZoneWidth * 3) {
                                        if (buttonClickListener != null) {
                                            buttonClickListener.onButtonClick(4);
                                        }
                                    } else if (eventX < touchZoneWidth * 4) {
                                        if (buttonClickListener != null) {
                                            buttonClickListener.onButtonClick(3);
                                        }
                                    } else {
                                        // The remaining zone collapses immediately and reports the
                                        // event as not consumed.
                                        LogUtil.d("CloudGameFlowBtn", "直接点击搜素按钮");
                                        handleTouchRelease(event, true);
                                        return false;
                                    }
                                }
                                // After a zone action, release handling restarts the 2 s collapse
                                // timer that ACTION_DOWN cancelled.
                                LogUtil.d("CloudGameFlowBtn", "自动收缩");
                                handleTouchRelease(event, false);
                            } else {
                                // Other types use a left zone (action 2), a middle zone (action 1)
                                // and a right-end zone that collapses at once; a touch exactly at
                                // 52 dp falls into the right-end branch.
                                if (event.getX() < touchZoneWidth) {
                                    if (halfHidden) {
                                        LogUtil.d("CloudGameFlowBtn", "自动收缩");
                                        handleTouchRelease(event, false);

                                    } else {
                                        buttonClickListener.onButtonClick(2);
                                    }
                                } else if (event.getX() > touchZoneWidth
                                        && event.getX() < getWidth() - touchZoneWidth) {
                                    if (halfHidden) {
                                        LogUtil.d("CloudGameFlowBtn", "自动收缩");
                                        handleTouchRelease(event, false);
                                    } else {
                                        buttonClickListener.onButtonClick(1);

                                    }
                                } else {
                                    LogUtil.d("CloudGameFlowBtn", "直接点击搜素按钮");
                                    handleTouchRelease(event, true);
                                    return false;
                                }
                            }
                        } else {
                            LogUtil.d("CloudGameFlowBtn", "自动收缩");
                            handleTouchRelease(event, false);
                        }
                    } else {
                        // Any release that is not a quick tap on the expanded strip, including
                        // drags, ends here.
                        LogUtil.d("CloudGameFlowBtn", "自动收缩");
                        handleTouchRelease(event, false);
                    }
                } else {
                    // Releases while collapsed or half-hidden go to handleTouchRelease, which
                    // expands the button on a tap.
                    LogUtil.d("CloudGameFlowBtn", "自动收缩");
                    handleTouchRelease(event, false);
                }
            } else {
                LogUtil.d("CloudGameFlowBtn", "自动收缩");
                handleTouchRelease(event, false);
            }

        }
        // At rest within 20 px of the left or top, or exactly at the right or bottom limit, the
        // event is left to ConstraintLayout's inherited handling; otherwise it is consumed.
        return isAtScreenEdge() ? super.onTouchEvent(event) : true;
    }

    /**
     * 获得最接近的边界
     */
    private void handleTouchRelease(MotionEvent event, boolean b) {
        //当前按钮所在状态，三个，做出相对应的操作
        LogUtil.d("CloudGameFlowBtn", "-------------------当前按钮的状态" + viewStatus);
        // b requests an immediate collapse when the view is expanded. Pending transitions are
        // cleared first so only the one scheduled below can run.
        uiHandler.removeCallbacksAndMessages(null);

        // Position is persisted before any snap animation, per orientation; applyViewState later
        // restores it and uses the x only to choose a side.
        savePosition(getX(), getY());
        // A visible expanded strip overrides the stored status, e.g. after a drag that started
        // from the expanded state.
        if (spreadLayout != null && spreadLayout.getVisibility() == View.VISIBLE) {
            viewStatus = viewStatusOne;
        }
        // The tap test here uses a 10 px slop on raw coordinates, tighter than the 15 px test in
        // onTouchEvent.
        if (isWithinTapSlop(event.getRawX() - downRawX, event.getRawY() - downRawY)) {
            // The side is chosen by finger position, not view position: with parentWidth 1080, a
            // release at raw x 540 or more picks the right (2), below that the left (3).
            edgePosition = currentRawX >= (parentWidth / 2) ? 2 : 3;
            switch (viewStatus) {
                // Expanded: stay open and collapse after 2 s, or at once when b is true.
                case viewStatusOne:
                    //如果展开状态，则停留x秒收缩，并隐藏
                    scheduleCollapse(edgePosition, b);
                    break;
                // Collapsed or half-hidden: a tap expands immediately on the same side.
                case viewStatusTwo:
                    sendExpandMessage(edgePosition);
                    break;
                case viewStatusThree:
                    sendExpandMessage(edgePosition);
                    // Taps on the half-hidden button also submit an analytics event tagged with
                    // the current game.
                    new SimpleBIInfo.Creator("game_12", "云游戏运行页面")
                            .rese1(AppConfig2.getInstance().rese1Value)
                            .rese8("点击 云游戏运行页面-半隐设置按钮")
                            .rese2(AppConfig2.getInstance().rese2Value + "")
                            .gameId(AppConfig2.getInstance().gameId)
                            .submit();
                    LogUtil.d("CloudGameFlowBtn", "点击设置半隐按钮" + edgePosition);
                    break;
            }
        } else {
            //状态恢复并隐藏
            LogUtil.d("CloudGameFlowBtn", "恢复按压效果");
            // A drag release restores full opacity and snaps horizontally to the side the finger
            // ended on, animating over 500 ms.
            setPressed(false);
            setAlpha(1f);
            if (currentRawX >= (parentWidth / 2)) {
                //右边界展示，缩小右移靠边
                if (spreadLayout != null && spreadLayout.getVisibility() == View.GONE) {
                    // A collapsed button switches to the single-icon layout anchored toward the
                    // right before sliding; an expanded one keeps its strip.
                    updateLayoutParams(true, true);
                }
                halfHidden = false;
                ViewPropertyAnimator animate = animate();
                // xBy moves by the remaining distance to the right limit; e.g. parentWidth 1080,
                // width 137 and x 600 give +343, ending at 943.
                animate.setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
                edgePosition = 2;
            } else {
                //左边界展示
                if (spreadLayout != null && spreadLayout.getVisibility() == View.GONE) {
                    updateLayoutParams(true, false);
                }
                halfHidden = false;
                // The left side animates x straight to 0 with an ObjectAnimator over the same 500
                // ms.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                objectAnimator.setInterpolator(new DecelerateInterpolator());
                objectAnimator.setDuration(500).start();
                edgePosition = 3;
            }
            // A collapsed button half-hides 1 s later; an expanded one collapses after 2 s, or at
            // once if b is true.
            if (viewStatus != viewStatusOne) {
                scheduleAnimateToEdge(edgePosition);
            } else {
                scheduleCollapse(edgePosition, b);
            }
        }
    }

    /**
     * Side code shared by every transition: 2 is right, 3 is left, 0 means not yet decided for
     * this event.
     */
    int edgePosition = 0;
    /**
     * Raw press position, compared with the release position in both tap tests.
     */
    float downRawX = 0f;
    float downRawY = 0f;
    private int currentRawX;
    private int lastRawX;
    private int lastRawY;
    private long lastTouchTime;
    private boolean dragging;
    private int parentWidth;
    private int parentHeight;
    /**
     * Copy of the latest touch event, owned by this view and recycled on replacement;
     * restoreCollapse replays it.
     */
    private MotionEvent lastTouchEvent;
    public CloudGameFlowButton(Context context) {
        this(context, null);
    }

    public CloudGameFlowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * All constructors end here; init runs after the field initializers, including uiHandler, have
     * run.
     */
    public CloudGameFlowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflates the button layout, keeps references to its six child views and replaces any
     * existing children with it; if any lookup fails, isUnavailable stays true and most operations
     * become no-ops.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.cloud_game_flow_btn_layout, null);
        exitButton = inflate.findViewById(R.id.flow_button_exit);
        settingButton = inflate.findViewById(R.id.flow_view_seting);
        rightSignView = inflate.findViewById(R.id.flow_view_right_sign);
        singleSignBg = inflate.findViewById(R.id.flow_view_single_sign_bg);
        singleLayout = inflate.findViewById(R.id.flow_view_single_lay);
        spreadLayout = inflate.findViewById(R.id.flow_view_spread);
        removeAllViews();
        addView(inflate);
    }

    /**
     * Receives action codes 1 to 4 from taps on the expanded strip's zones; their meaning is left
     * to the listener.
     */
    public interface ButtonClickListener {
        void onButtonClick(int actionType);
    }

    /**
     * Queues message 3 for 1 s later, which half-hides the button toward the given side; it
     * replaces any pending transition.
     */
    private void scheduleAnimateToEdge(int edge) {
        edgePosition = edge;
        uiHandler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = edge;
        uiHandler.sendMessageDelayed(msg, 1000);
    }


    /**
     * Slides the button slideOffset further past the given edge over 100 ms and fades it to 0.6
     * alpha, marking it half-hidden. The move is relative to the current x, so the button should
     * sit flush at that edge first. FlowButtonHandler calls this directly for message 3.
     */
    final void animateToEdge(int edge) {
        edgePosition = edge;
        LogUtil.d("CloudGameFlowBtn", "CloudGameFlowBtn", "------------------onAnimationEnd> mButtonState = 3");
        viewStatus = viewStatusThree;
        halfHidden = true;
        switch (edge) {
            case 3:// 左中
                // Left edge: the negative offset pushes the icon off the left side.
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).xBy(-slideOffset).alpha(0.6f).setListener(animatorListener).start();
                break;
            case 2:// 右中
                animate().setInterpolator(new DecelerateInterpolator()).setDuration(100).xBy(slideOffset).alpha(0.6f)
                        .setListener(animatorListener).start();
                break;
        }
    }

    /**
     * Expands right away by posting message 1 with no delay, restoring full opacity first so the
     * half-hidden fade does not carry over.
     */
    private void sendExpandMessage(int edgePosition) {
        this.edgePosition = edgePosition;
        setAlpha(1f);
        uiHandler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = edgePosition;
        uiHandler.sendMessage(msg);
        LogUtil.d("CloudGameFlowBtn", "状态按钮1");
    }

    /**
     * Single queue for all timed transitions: message 1 expands, 2 collapses to an edge, 3
     * half-hides, each carrying the side in arg1. It is created during field initialization, so it
     * binds to the looper of the thread constructing the view.
     */
    private Handler uiHandler = new FlowButtonHandler(this);
    /**
     * 是否为切换操作，禁止其他操作
     */
    boolean animating;
    //在隐藏状态
    boolean halfHidden;

    /**
     * Attached only to the half-hide animation; it toggles animating so onTouchEvent ignores
     * touches meanwhile.
     */
    private Animator.AnimatorListener animatorListener = new FlowButtonAnimatorListener(this);
    private ButtonClickListener buttonClickListener;

    /**
     * True when neither offset exceeds 10 px; exactly 10 still counts as a tap.
     */
    private boolean isWithinTapSlop(float offsetX, float offsetY) {
        return Math.abs(offsetX) > 10 || Math.abs(offsetY) > 10 ? false : true;

    }

    /**
     * Queues message 2, which collapses the button to the single icon at the given side; it is
     * sent at once when immediate, otherwise after 2 s, and replaces any pending transition.
     */
    private void scheduleCollapse(int directionEdge, boolean immediate) {
        this.edgePosition = directionEdge;

        uiHandler.removeCallbacksAndMessages(null);
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = directionEdge;

        if (immediate) {
            uiHandler.sendMessage(msg);
        } else {
            uiHandler.sendMessageDelayed(msg, 2000);
        }
    }


    /**
     * Flags are reset before inflation; isUnavailable depends on both.
     */
    private void init(Context context) {
        resetState();
        initViews(context);
    }

    private void resetState() {
        destroyed = false;
        dataLoaded = false;
        // Overrides the 58 dp field default, so tap zones are 52 dp.
        touchZoneWidth = ScreenUtil.dpToPx(52);
    }

    /**
     * True only when not dragging and the view is within 20 px of the left or top, or exactly at
     * the right or bottom limit; right and bottom need an exact match.
     */
    private boolean isAtScreenEdge() {
        return (!dragging && (Math.abs(getX()) <= 20 || getX() == parentWidth - getWidth()))
                || (!dragging && (Math.abs(getY()) <= 20 || getY() == parentHeight - getHeight()));
    }

    /**
     * Falls back to the real screen width when there is no parent or it has not been measured yet
     * (width 0).
     */
    private float getDragViewParentWidth() {
        float parentWidth = ScreenUtil.getRealWidth();
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            parentWidth = viewGroup.getWidth() > 0 ? viewGroup.getWidth() : ScreenUtil.getRealWidth();
        }
        return parentWidth;
    }

    /**
     * Switches between the expanded strip and the single collapsed icon, and re-anchors the 32 dp
     * rightSignView: vertically centred, 7 dp inside the right or left edge of the single layout,
     * or the right edge of the strip.
     */
    private void updateLayoutParams(boolean single, boolean isRight) {
        if (isUnavailable()) return;
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(ScreenUtil.dpToPx(32), ScreenUtil.dpToPx(32));
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // single picks the collapsed layout; isRight chooses which side the icon hugs and its
        // matching background.
        if (single) {
            spreadLayout.setVisibility(View.GONE);
            singleLayout.setVisibility(View.VISIBLE);

            if (isRight) {
                LogUtil.d("CloudGameFlowBtn", "设置右边参数");
                layoutParams.rightToRight = singleLayout.getId();
                layoutParams.rightMargin = ScreenUtil.dpToPx(7);
                singleSignBg.setImageResource(R.mipmap.single_edge_right);
            } else {
                layoutParams.leftToLeft = singleLayout.getId();
                layoutParams.leftMargin = ScreenUtil.dpToPx(7);
                singleSignBg.setImageResource(R.mipmap.single_edge);
                LogUtil.d("CloudGameFlowBtn", "设置左边参数");
            }
        } else {
            LogUtil.d("CloudGameFlowBtn", "展开参数");
            spreadLayout.setVisibility(View.VISIBLE);
            singleLayout.setVisibility(View.GONE);
            layoutParams.rightToRight = spreadLayout.getId();
            layoutParams.rightMargin = ScreenUtil.dpToPx(7);
        }

        rightSignView.setLayoutParams(layoutParams);


    }

    /**
     * The view counts as unusable if any child reference is missing or release has run; most
     * methods and the handler check this before touching views.
     */
    boolean isUnavailable() {
        return spreadLayout == null || singleLayout == null || singleSignBg == null || settingButton == null ||
                exitButton == null || rightSignView == null || destroyed;
    }

    /**
     * Stops the state machine: marks the view destroyed, clears the icon's view animation and
     * drops pending transitions.
     */
    public void release() {
        destroyed = true;
        if (rightSignView != null) {
            rightSignView.clearAnimation();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    private ImageView exitButton;
    private ImageView settingButton;

    private ImageView rightSignView;
    private ImageView singleSignBg;

    private ConstraintLayout singleLayout;
    private ConstraintLayout spreadLayout;

    /**
     * One-shot setup: stores the game detail, loads its icon into rightSignView, sizes the
     * expanded strip, then places the button half-hidden at its saved side.
     */
    public void bindGameDetail(GameDetail mGameDetail, Bundle mReq, boolean... hideSetting) {
        if (dataLoaded) return;
        gameType = CloudGamePlayManager.getCloudGameType(mGameDetail);
        dataLoaded = true;
        this.mGameDetail = mGameDetail;
        LogUtil.d("CloudGameFlowBtn", "按钮状态" + "flow_view_status_3");
        if (!isUnavailable()) {
            ImageRequest imageRequest = new ImageRequest.Builder()
                    .setContext(getContext())
                    .setUrl(mGameDetail.gameIcon)
                    .setPlaceholderRes(R.color.default_pic_loading_color)
                    .setTarget(rightSignView)
                    .build();
            imageRequest.loadIfVisible();
        }
        int cloudGameType = CloudGamePlayManager.getCloudGameType(mGameDetail);
        // Passing true as the first optional argument hides the settings button regardless of
        // type; an absent or empty argument leaves it to the type.
        if (hideSetting == null || hideSetting.length <= 0 || !hideSetting[0]) {
            if (cloudGameType == 1 || cloudGameType == 3 || cloudGameType == 7 || cloudGameType == 8) {
                if (!isUnavailable()) {
                    settingButton.setVisibility(VISIBLE);
                    // Types 1, 3, 7 and 8 show settings; type 8 gets 260 dp, five 52 dp zones, and
                    // the others 156 dp, three zones. Without settings the strip is 104 dp.
                    expandedWidth = ScreenUtil.dpToPx(cloudGameType == 8 ? 260 : 156);
                }
            } else {
                if (!isUnavailable()) {
                    expandedWidth = ScreenUtil.dpToPx(104);
                    settingButton.setVisibility(GONE);
                }
            }
        } else {
            if (!isUnavailable()) {
                settingButton.setVisibility(GONE);
                expandedWidth = ScreenUtil.dpToPx(104);
            }
        }
        // Starts half-hidden: status 3 makes applyViewState animate to the saved side immediately.
        applyViewState("flow_view_status_3");
    }

    /**
     * 恢复收缩状态
     */
    public void restoreCollapse() {
        // Replays the last recorded touch through handleTouchRelease, so an expanded button snaps
        // if needed and collapses after 2 s; nothing happens before any touch or when the strip is
        // already hidden.
        if (lastTouchEvent == null || isUnavailable()) return;

        if (spreadLayout.getVisibility() == View.GONE) return;
        LogUtil.d("CloudGameFlowBtn", "恢复收缩");
        handleTouchRelease(lastTouchEvent, false);
    }

    /**
     * Expands only from the half-hidden status, on the last known side; ignored when already
     * expanded or when the view is GONE.
     */
    public void expandFromHalfHidden() {
        if (!isUnavailable() && spreadLayout.getVisibility() == View.VISIBLE)
            return;

        if (getVisibility() == View.GONE) return;
        if (viewStatus == viewStatusThree) {
            sendExpandMessage(edgePosition);
        }
    }

    /**
     * An unusable view always reports status 1; any status other than 1 or 2, including the
     * initial -1, reports status 3.
     */
    public String getFlowViewState() {
        String viewState = "flow_view_status_1";
        if (!isUnavailable()) {
            if (viewStatus == viewStatusOne) {
                viewState = "flow_view_status_1";
            } else if (viewStatus == viewStatusTwo) {
                viewState = "flow_view_status_2";
            } else {
                viewState = "flow_view_status_3";

            }
        }
        return viewState;
    }

    /**
     * Sets the status from the string, then restores the saved position for the current
     * orientation and starts the matching transition. It dereferences mGameDetail, which
     * bindGameDetail sets before calling.
     */
    private void applyViewState(String viewState) {
        int targetWidth = collapsedWidth;
        // If the view is unusable, the status stays 2 and the collapsed width is used.
        viewStatus = viewStatusTwo;
        LogUtil.d("CloudGameFlowBtn", "------------------------" + viewState);
        if (!isUnavailable()) {
            if (TextUtils.equals(viewState, "flow_view_status_1")) {
                viewStatus = viewStatusOne;
                targetWidth = expandedWidth;
            } else {
                if (TextUtils.equals(viewState, "flow_view_status_2")) {
                    viewStatus = viewStatusTwo;
                } else {
                    viewStatus = viewStatusThree;
                }
                targetWidth = collapsedWidth;
            }
        }
        // portrait equal to "0" selects the landscape keys; any other value, including null, uses
        // the portrait keys.
        if ("0".equals(mGameDetail.portrait)) {
            float x = SharedPrefs.getFloat("floatActionButtonX_landspace");
            float y = SharedPrefs.getFloat("floatActionButtonY_landspace");
            // A stored pair of exactly (0, 0) is treated as no saved position, so the button goes
            // to the default spot on the left.
            if (DecimalMath.compare(x, 0) == 0 && DecimalMath.compare(y, 0) == 0) {
                setX(0);
                // The default landscape height is one third of the display height.
                setY(ScreenUtil.getDisplayHeight() / 3f);

                // Expanded: strip layout and collapse in 2 s. Collapsed: single icon, then
                // half-hide after 1 s from status 2, or at once from status 3.
                if (targetWidth == expandedWidth) {
                    scheduleCollapse(3, false);
                    updateLayoutParams(false, false);
                } else {
                    updateLayoutParams(true, false);

                    if (viewStatus == viewStatusTwo) {
                        scheduleAnimateToEdge(3);
                    } else {
                        animateToEdge(3);
                    }
                }
                LogUtil.d("CloudGameFlowBtn", "默认位置");
            } else {
                // Only the saved x's side matters: at or left of half the real screen width snaps
                // to the left edge, otherwise to the right; the saved y is used as is.
                if (x <= ScreenUtil.getRealWidth() / 2) {
                    setX(0);
                    setY(y);
                    if (targetWidth == expandedWidth) {
                        updateLayoutParams(false, false);
                        scheduleCollapse(3, false);
                    } else {
                        updateLayoutParams(true, false);

                        if (viewStatus == viewStatusTwo) {
                            scheduleAnimateToEdge(3);
                        } else {
                            animateToEdge(3);
                        }
                    }
                    LogUtil.d("CloudGameFlowBtn", "左边位置");
                } else {
                    // Right placement aligns the view's right side with the parent; e.g. a 1080 px
                    // parent minus a 156 px collapsed width gives x 924.
                    float viewLayoutParamsX = getDragViewParentWidth() - targetWidth;
                    setX(viewLayoutParamsX);
                    setY(y);
                    if (targetWidth == expandedWidth) {
                        updateLayoutParams(false, true);
                        scheduleCollapse(2, false);
                    } else {
                        updateLayoutParams(true, true);
                        if (viewStatus == viewStatusTwo) {
                            scheduleAnimateToEdge(2);
                        } else {
                            animateToEdge(2);
                        }
                    }
                    LogUtil.d("CloudGameFlowBtn", "右边位置" + viewLayoutParamsX);
                }
            }
        } else {
            // The portrait path mirrors the landscape one, with its own keys and a different
            // default height.
            float x = SharedPrefs.getFloat("floatActionButtonX");
            float y = SharedPrefs.getFloat("floatActionButtonY");
            if (DecimalMath.compare(x, 0) == 0 && DecimalMath.compare(y, 0) == 0) {
                setX(0);
                // The default portrait y centres a 46 dp tall button vertically; e.g. a 2000 px
                // display at 3x gives 1000 − 69 = 931.
                setY(ScreenUtil.getDisplayHeight() / 2F - ScreenUtil.dpToPx(46) / 2F);

                if (targetWidth == expandedWidth) {
                    updateLayoutParams(false, false);
                    scheduleCollapse(3, false);
                } else {
                    updateLayoutParams(true, false);

                    if (viewStatus == viewStatusTwo) {
                        scheduleAnimateToEdge(3);
                    } else {
                        animateToEdge(3);
                    }
                }
                LogUtil.d("CloudGameFlowBtn", "默认位置");
            } else {
                if (x <= ScreenUtil.getRealWidth() / 2) {
                    setX(0);
                    setY(y);
                    if (targetWidth == expandedWidth) {
                        updateLayoutParams(false, false);
                        scheduleCollapse(3, false);
                    } else {
                        updateLayoutParams(true, false);
                        if (viewStatus == viewStatusTwo) {
                            scheduleAnimateToEdge(3);
                        } else {
                            animateToEdge(3);
                        }
                    }
                    LogUtil.d("CloudGameFlowBtn", "左边位置");
                } else {
                    setX(getDragViewParentWidth() - targetWidth);
                    setY(y);
                    if (targetWidth == expandedWidth) {
                        updateLayoutParams(false, true);
                        scheduleCollapse(2, false);
                    } else {
                        updateLayoutParams(true, true);
                        if (viewStatus == viewStatusTwo) {
                            scheduleAnimateToEdge(2);
                        } else {
                            animateToEdge(2);
                        }
                    }
                    LogUtil.d("CloudGameFlowBtn", "右边位置");
                }
            }
        }
    }

    public void setButtonOnClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Package-level entry used by FlowButtonHandler for message 1.
     */
    static void expandFromEdgeBridge(CloudGameFlowButton flowButton, int edge) {
        flowButton.expandFromEdge(edge);
    }

    /**
     * Shows the expanded strip at x 0 on the left, or at parent width minus expandedWidth on the
     * right (e.g. 1080 − 468 = 612 for 156 dp at 3x), then schedules the 2 s collapse. Alpha is
     * not reset here; sendExpandMessage does that before posting.
     */
    private void expandFromEdge(int edge) {
        LogUtil.d("CloudGameFlowBtn", "展示状态1");
        halfHidden = false;
        viewStatus = viewStatusOne;
        float viewLayoutParamsX = 0;
        if (edge == 2) {
            updateLayoutParams(false, true);
            viewLayoutParamsX = getDragViewParentWidth() - expandedWidth;
        } else {
            updateLayoutParams(false, false);
        }
        setX(viewLayoutParamsX);
        postInvalidate();
        scheduleCollapse(edge, false);
    }

    /**
     * Package-level entry used by FlowButtonHandler for message 2.
     */
    static void applyEdgeStateBridge(CloudGameFlowButton flowButton, int edge) {
        flowButton.applyEdgeState(edge);
    }

    /**
     * Collapses to the single icon flush at the given side, then schedules the 1 s half-hide; the
     * right side uses parent width minus collapsedWidth.
     */
    private void applyEdgeState(int edge) {
        LogUtil.d("CloudGameFlowBtn", "展示状态2");
        viewStatus = viewStatusTwo;

        switch (edge) {
            case 2:
                if (!isUnavailable()) {
                    updateLayoutParams(true, true);
                    float viewLayoutParamsX = getDragViewParentWidth() - collapsedWidth;
                    setX(viewLayoutParamsX);
                    postInvalidate();
                }
                break;
            case 3:
                if (!isUnavailable()) {
                    updateLayoutParams(true, false);
                    float viewLayoutParamsX = 0;
                    setX(viewLayoutParamsX);
                    postInvalidate();
                }
                break;
            // Any side code other than 2 or 3 changes only the status and schedules nothing.
            default:
                return;
        }
        scheduleAnimateToEdge(edge);
    }

    /**
     * Stores x and y under orientation-specific keys; skipped until bindGameDetail has supplied
     * the game detail.
     */
    private void savePosition(float x, float y) {
        if (mGameDetail == null) return;
        if (TextUtils.equals(mGameDetail.portrait, "0")) {
            SharedPrefs.put("floatActionButtonX_landspace", x);
            SharedPrefs.put("floatActionButtonY_landspace", y);
        } else {
            SharedPrefs.put("floatActionButtonX", x);
            SharedPrefs.put("floatActionButtonY", y);
        }
    }

}
