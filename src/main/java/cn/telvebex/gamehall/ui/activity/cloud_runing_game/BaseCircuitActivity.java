/*
 * Runs the transition screen shown while a cloud game switches line. initData reads the game
 * detail from the intent extras and creates a CircuitStarter with this activity as its
 * CircuitCallback, which reports back through onGameStart or onStartFailed. initViews fills the
 * page and starts the robot and rocket progress animations. onGameStart picks the play activity
 * from cloudGameType and portrait, and startGame passes on the extras and the current progress
 * position before finishing this page. A sticky GameFinishEvent schedules a delayed follow-up
 * task, errors and exits use the TipDialogs held in errorDialog and exitConfirmDialog, and
 * subclasses supply the layout id and bind the protected views in initGameViews.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.event.game.GameFinishEvent;
import cn.telvebex.gamehall.event.game.GameResultEvent;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.cloud.play.CircuitStarter;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.FavourTipHelper;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.cloudplay.NoticeFlipperHelper;
import cn.telvebex.gamehall.util.image.ImageRequest;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.CloudGameFlowButton;
import cn.telvebex.gamehall.widget.dialog.TipDialog;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云游戏切换线路过渡页的基类。封装了切换线路的通用逻辑：
 * <ul>
 *     <li>加载动画</li>
 *     <li>{@link CircuitStarter} 触发线路重连</li>
 *     <li>错误弹窗</li>
 *     <li>退出确认对话框</li>
 *     <li>存档状态查询</li>
 * </ul>
 * 子类实现布局与视图初始化。
 */
public abstract class BaseCircuitActivity extends BaseActivity implements CircuitStarter.CircuitCallback {

    private String gameIconUrl;
    private String packageName;
    String gameId;
    int state;
    protected CloudGameFlowButton flowButton;
    protected RocketLoadingAnim rocketLoadingAnim;
    GameDetail gameDetail;
    /**
     * Set when the first GameFinishEvent is handled, so a repeated or re-delivered sticky event
     * does not post the delayed task a second time.
     */
    private boolean finishHandled;
    /**
     * Bundle read from the launch intent. When it is null, initData closes the page, and
     * gameFinishEvent calls initData again.
     */
    private Bundle extras;
    TipDialog exitConfirmDialog;
    /**
     * True whenever the extras contain the key gameTypeIsArm, whatever its value. It chooses which
     * delayed task gameFinishEvent posts.
     */
    private boolean isArmGame;
    CircuitStarter circuitManager;
    protected ConstraintLayout loadingLayout;
    protected ViewFlipper flipper;
    protected ImageView launchPicView;
    protected ImageView qqIconView;
    protected ImageView robotImageView;
    protected TextView gameNameView;
    protected RoundGameImageView gameImageView;
    private AnimationDrawable robotAnimation;
    protected View overlayView;
    protected TextView archiveTipView;
    /**
     * Shared by showErrorDialog and showTipDialog. Each dismisses a visible instance before
     * building a new one, so only one of them shows at a time.
     */
    TipDialog errorDialog;

    protected BaseCircuitActivity() {
    }

    /** 返回子类提供的布局 id。 */
    abstract int getGameLayoutId();

    /** 子类初始化视图。 */
    abstract void initGameViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the full-screen setup is in place before anything the
        // base class does in onCreate.
        ScreenUtil.setFullScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden again on every resume, because the system bars can come back while the page is in
        // the background.
        ScreenUtil.hideSystemUi(this.getWindow());
    }

    /**
     * 线路启动失败回调。弹出失败弹窗。
     */
    @Override
    public void onStartFailed() {
        // The callback can arrive after the page is destroyed, and in that case no dialog is
        // shown.
        if (destroyed) {
            return;
        }
        showErrorDialog();
    }

    @Override
    public int getLayoutId() {
        return getGameLayoutId();
    }

    @Override
    public void afterInit() {
    }

    @Override
    public void initData() {
        state = 0;
        finishHandled = false;
        extras = CloudGamePlayManager.getBundleFromIntent(getIntent());
        // Without extras there is nothing to launch, so the page closes. exitActivity itself does
        // nothing once the page is destroyed.
        if (extras == null) {
            exitActivity();
            return;
        }
        gameDetail = CloudGamePlayManager.extractGameDetail(extras);
        if (gameDetail != null) {
            gameIconUrl = gameDetail.gameIcon;
            packageName = gameDetail.packageName;
            gameId = gameDetail.gameId;
            // The activity is passed both as the context and as the CircuitCallback that receives
            // onGameStart or onStartFailed.
            circuitManager = new CircuitStarter(gameDetail, this, this);
        } else {
            exitActivity();
        }
        isArmGame = extras.containsKey("gameTypeIsArm");
    }

    @Override
    public void initViews() {
        // initGameViews must run first, because the calls below use views that subclasses assign
        // there, such as gameNameView, robotImageView, flipper and loadingLayout.
        initGameViews();
        bindGameInfo();
        showLaunchPics(gameDetail);
        // Errors while filling the notice flipper are logged and swallowed, so they cannot stop
        // the loading screen from appearing.
        try {
            NoticeFlipperHelper.fillNoticeFlipper(this, gameDetail, flipper);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        //判断启动时长
        int totalTime;
        robotImageView.setImageResource(R.drawable.robot_anim);
        // The robot_anim drawable is read back as an AnimationDrawable and started only if it is
        // not already running.
        robotAnimation = (AnimationDrawable) robotImageView.getDrawable();
        if (!robotAnimation.isRunning()) {
            robotAnimation.start();
        }
        // The wait comes from config in seconds and is converted to milliseconds. For example, a
        // saasWaitSeconds of 20 gives 20000 ms for type 1, and every other type uses
        // x86WaitSeconds. The progress text color follows the same split.
        if (gameDetail.cloudGameType == 1) {
            totalTime = AppConfig2.getInstance().saasWaitSeconds * 1000;
            if (rocketLoadingAnim != null) {
                rocketLoadingAnim.setProgressTextColor(getResources().getColor(R.color.color_10C74C));
            }
        } else {
            if (rocketLoadingAnim != null) {
                rocketLoadingAnim.setProgressTextColor(getResources().getColor(R.color.color_2E9BFF_X86));
            }
            totalTime = AppConfig2.getInstance().x86WaitSeconds * 1000;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        rocketLoadingAnim.setVisibility(View.VISIBLE);

        // When the earlier screen passed a progress position, the eater is restored to it. A
        // non-zero position then finishes in a fixed 9000 ms, while a position of 0 runs the full
        // totalTime, such as 20000 ms.
        if (extras.containsKey("showPcmFromStart")) {//传递了启动进度
            float pcmPositionX = CloudGamePlayManager.getPcmValuePosition(extras);
            LogUtil.debug("BaseCircuitActivity", "------" + pcmPositionX);
            //保存吃豆人坐标
            rocketLoadingAnim.setmLastEaterPositionX(pcmPositionX);
            if (pcmPositionX != 0) {
                rocketLoadingAnim.startProgress(true, 9 * 1000);//有进度时加载九秒
            } else {
                rocketLoadingAnim.startProgress(true, totalTime);
            }
        } else {
            // With no position passed, the progress is reset before it starts.
            rocketLoadingAnim.resetProgress();
            rocketLoadingAnim.startProgress(true, totalTime);
        }
        setupFlowButton();
    }



    private void exitActivity() {
        // The guard stops a second finish on a destroyed page. The transition is set right after
        // finish so that it replaces the default exit animation.
        if (destroyed) {
            return;
        }
        finish();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    private void bindGameInfo() {
        // An empty name or icon URL leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(gameDetail.gameName)) {
            gameNameView.setText(gameDetail.gameName);
        }
        if (!TextUtils.isEmpty(gameIconUrl)) {
            new ImageRequest.Builder().setContext(this).setUrl(gameIconUrl).setTarget(gameImageView.getImageView()).build().loadIfVisible();
        }
    }

    private void setupFlowButton() {
        flowButton.setVisibility(View.VISIBLE);
        flowButton.bindGameDetail(gameDetail, extras);
        flowButton.setOnClickListener(new CircuitEmptyClickListener(this));
        flowButton.setButtonOnClickListener(new CloudGameFlowExitListener(this));
    }



    /**
     * 切换线路
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void gameFinishEvent(GameFinishEvent event) {
        // The subscription is sticky, so an event posted before registration is still delivered.
        // finishHandled makes sure only the first one posts the 3000 ms task.
        if (finishHandled) {
            return;
        }
        LogUtil.info("BaseCircuitActivity", "切换线路");
        finishHandled = true;
        // If the event arrives before the extras have been read, initData loads them now so that
        // isArmGame is set for the branch below.
        if (extras == null) {
            initData();
        }
        // Both branches wait 3000 ms on a Handler bound to this main-thread looper. Arm games post
        // ActivityRefreshTask, and the others post CircuitVipCheckTask through runAfterDelay.
        if (isArmGame) {
            LogUtil.info("BaseCircuitActivity", "已登录用户，海马切x86");
            new Handler().postDelayed(new ActivityRefreshTask(this), 3000L);
        } else {
            Log.i("BaseCircuitActivity", "已登录用户，x86切海马");
            runAfterDelay(3000);
        }
        // Removing the sticky event stops EventBus from delivering it again to this or any later
        // subscriber.
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * 查询存档
     */
    final void queryArchiveStatus() {
        LogUtil.debug("BaseCircuitActivity", "海马游戏查询游戏的存档进度情况");
        // The same id is used as both userToken and userId: the logged-in user's id as a string,
        // or AppConfig2's guestUserId when nobody is logged in.
        UserInfo userInfo = new UserInfo();
        String userId;
        if (LoginManager.getInstance().isLoggedIn()) {
            if (LoginManager.getInstance().getLoginInfo() != null) {
                userId = LoginManager.getInstance().getLoginInfo().getUserId() + "";
                userInfo.userToken = userId;
                userId = LoginManager.getInstance().getLoginInfo().getUserId() + "";
                userInfo.userId = userId;
            } else {
                // Logged in but with null login info, a CircuitVipCheckTask is posted after 100
                // ms, and userToken and userId are left unset for the query below.
                runAfterDelay(100);
            }
        } else {
            userId = AppConfig2.getInstance().guestUserId;
            userInfo.userToken = userId;
            userId = AppConfig2.getInstance().guestUserId;
            userInfo.userId = userId;
        }
        // The archive status arrives asynchronously in SaveGameCallback, which holds this
        // activity.
        HmcpManager.getInstance().getGameArchiveStatus(packageName, userInfo, new SaveGameCallback(this));
    }

    /**
     * 展示失败弹窗
     */
    final void showErrorDialog() {
        LogUtil.debug("BaseCircuitActivity", "展示失败弹窗");
        if (destroyed) {
            return;
        }
        // Any visible exit confirmation or earlier error dialog is dismissed first, so the failure
        // dialog is the only one on screen.
        if (exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
            exitConfirmDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        int imgSignId = R.id.dialog_big_img_sing_id;
        int drawableId = R.mipmap.migu_error_tip;
        String contentId = getResources().getString(R.string.runing_game_error);
        String button2Id = getString(R.string.runing_game_need_help);
        // Every time this dialog is shown, the failure is reported with the game id,
        // cloudGameType, code 10 and the message text being displayed.
        CloudGamePlayManager.reportPlayError(gameDetail.gameId, gameDetail.cloudGameType, "", 10, "", contentId, false);
        String button1Id = getString(R.string.runing_game_exit);
        errorDialog = new TipDialog.TipDialogBuilder()
                .setLayoutId(R.layout.dialog_double_btntip_layout)
                .setContentText(R.id.dialog_content_id, contentId)
                .setContext(this).setImage(imgSignId, drawableId)
                .setFirstButton(R.id.dialog_button1_id, button1Id)
                .setSecondButton(R.id.dialog_button2_id, button2Id)
                .build();
        errorDialog.setListener(new ServiceDialogListener(this));
        // The cancel flags are set after show. Back and outside touches then cannot dismiss the
        // dialog, so the user has to pick exit or help, which ServiceDialogListener handles.
        errorDialog.show();
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
    }

    private void startGame(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean vipInfo, Class targetActivity) {
        // The animations are stopped before the handover, so nothing keeps running while this page
        // finishes.
        rocketLoadingAnim.stopAnimation();
        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
        Intent intent = new Intent(this, targetActivity);
        // The current eater position goes into the arguments. Each start_game_by_* key present in
        // the extras is passed as its own name, and an absent key is passed as an empty string.
        Bundle args = CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, CloudGamePlayManager.getPlaySourceType(extras),
                rocketLoadingAnim.getmLasteEatErPositionX(),
                extras.containsKey("start_game_by_watch_ad") ? "start_game_by_watch_ad" : ""
                , extras.containsKey("start_game_by_queue") ? "start_game_by_queue" : ""
                , extras.containsKey("start_game_by_point") ? "start_game_by_point" : "");
        intent.putExtra("bundle", args);
        startActivity(intent);
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        // finish comes after startActivity, so this page leaves the back stack and returning from
        // the play screen does not land here.
        finish();
    }

    @Override
    public void onGameStart(GameDetail gameInfo, UserVipInfoBeen.ResultDataBean vipInfo) {
        if (destroyed) {
            return;
        }
        // Types 1 and 3 each open a landscape activity only when portrait is exactly "0", and a
        // portrait one otherwise, including when it is null. For example, type 3 with portrait "1"
        // opens CloudGameWebActivity. Any other type shows the failure dialog.
        Class targetActivity;
        String portrait = gameInfo.portrait;
        switch (gameInfo.cloudGameType) {
            case 1:
                targetActivity = "0".equals(portrait) ? SAASPlayLandScapeActivity.class : SAASPlayActivity.class;
                startGame(gameInfo, vipInfo, targetActivity);
                break;
            case 3:
                targetActivity = "0".equals(portrait) ? CloudGameLandSpaceWebActivity.class : CloudGameWebActivity.class;
                startGame(gameInfo, vipInfo, targetActivity);
                break;
            default:
                //暂不支持的游戏类型
                showErrorDialog();
                break;
        }
    }

    public void showExitConfirmDialog() {
        // Each call builds a new dialog into exitConfirmDialog. Button 1 carries the "no" text and
        // button 2 the confirm text with its own stroke and color, and QuitDialogListener handles
        // the choice.
        exitConfirmDialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.dialog_double_btntip_layout).setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setContext(this).setContentText(R.id.dialog_content_id, getString(R.string.exit_game_tip)).setFirstButton(R.id.dialog_button1_id, getString(R.string.no))
                .setSecondButton(R.id.dialog_button2_id, getString(R.string.exit_game_sure))
                .setSecondButtonStyle(R.drawable.color_stroke_ship_00a680,getResources().getColor(R.color.color_00A680))
                .build();
        exitConfirmDialog.setListener(new QuitDialogListener(this));
        exitConfirmDialog.show();
        exitConfirmDialog.setCanceledOnTouchOutside(false);
        exitConfirmDialog.setCancelable(false);
    }


    /**
     * 带两个按钮的提示弹窗
     */
    final void showTipDialog(String title, String buttonRetry, String buttonExit,final int errorCode, final UserVipInfoBeen.ResultDataBean vipInfo) {
        // Replaces any visible errorDialog. The retry text goes on button 1, the exit text on
        // button 2, and new_user_priviege is set as the bottom layout.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        int type = R.layout.dialog_double_btntip_layout;
        int imgSignId = R.id.dialog_img_sign_id;
        int drawableId = R.mipmap.dialog_sign_tip;
        errorDialog = new TipDialog.TipDialogBuilder().setLayoutId(type).setContext(this)
                .setImage(imgSignId, drawableId)
                .setFirstButton(R.id.dialog_button1_id, buttonRetry)
                .setSecondButton(R.id.dialog_button2_id, buttonExit)
                .setContentText(R.id.dialog_content_id, title)
                .setBottomLayoutId(R.id.new_user_priviege)
                .build();
        errorDialog.show();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        // For error codes 130, 104 and 106 only, the favour tip is filled into the dialog layout,
        // and only when isFreeAdPlayable returns true for the game and the layout exists.
        if (errorCode == 130 || errorCode == 104 || errorCode == 106) {
            if (CloudGamePlayManager.isFreeAdPlayable(gameDetail) && errorDialog.getLayout() != null) {
                FavourTipHelper helper = new FavourTipHelper(this);
                helper.updateFavourTip(errorDialog.getLayout(), 0, 0, gameDetail.gameId, gameDetail);
            }
        }
        // The listener is given the error code and vipInfo so that its buttons can act on them.
        errorDialog.setListener(new TimeLackDialogListener(this, errorCode, vipInfo));
    }

    final void runAfterDelay(int delay) {
        // Handler() binds to the calling thread's looper, so a call from the main thread runs
        // CircuitVipCheckTask there after delay ms.
        new Handler().postDelayed(new CircuitVipCheckTask(this), delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The robot frame animation is stopped only if it was created and is still running.
        if (robotAnimation != null && robotAnimation.isRunning()) {
            robotAnimation.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(GameResultEvent event) {
        if (destroyed) {
            return;
        }
        // The transition is set before finishPage so the page closes with the custom animation.
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        finishPage();
    }

    private void showLaunchPics(GameDetail gameInfo) {
        // A subclass whose layout has no archiveTipView skips this whole method, including the
        // launch and QQ images.
        if (archiveTipView == null) {
            return;
        }
        // The archive tip shows only when archivePath is exactly "0" and isMultiTypeGame returns
        // true.
        if (TextUtils.equals(gameInfo.archivePath, "0") && CloudGamePlayManager.isMultiTypeGame(gameInfo)) {
            archiveTipView.setVisibility(View.VISIBLE);
        } else {
            archiveTipView.setVisibility(View.GONE);
        }
        new ImageRequest.Builder()
                .setContext(this)
                .setUrl(gameInfo.launchPic)
                .setTarget(launchPicView).build().loadIfVisible();
        if (!TextUtils.isEmpty(gameInfo.qqPic)) {
            new ImageRequest.Builder().setContext(this).setUrl(gameInfo.qqPic).setTarget(qqIconView).build().loadIfVisible();
        }
        //竖屏游戏且有 QQ 图标时，加载动画放在图标下方
        if (!TextUtils.isEmpty(gameInfo.qqPic) && TextUtils.equals(gameInfo.portrait, "1") && rocketLoadingAnim != null) {
            // The new params centre the loading animation horizontally below qq_icon with a 10 dp
            // gap, and replace the constraints it had from the layout.
            ConstraintLayout.LayoutParams lps = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lps.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            lps.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            lps.topToBottom = R.id.qq_icon;
            lps.topMargin = ScreenUtil.dpToPx(10.0F);

            rocketLoadingAnim.setLayoutParams(lps);
        }
    }
}
