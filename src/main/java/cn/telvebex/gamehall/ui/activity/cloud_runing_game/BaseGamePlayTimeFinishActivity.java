/*
 * Runs the screen shown after a cloud game session ends, built from the game, the end record and
 * the member rights passed in the launching intent. initViews lets the subclass set up its layout,
 * then chooses the title, the main button label and which panel shows (the button group or the
 * anti-addiction notice). It decides from the end record's tipType, the meal resolved by
 * CloudGamePlayManager, the game's cloudMode and guideRule, and app config. Clicks lead to
 * relaunching, a VIP query, a download, web or payment page, real-name certification, or exit. A
 * successful pay callback and a pending certification are stored in fields and acted on at the
 * next onResume.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.cloud.play.DownloadHelper;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.event.pay.PayCallbackEvent;
import cn.telvebex.gamehall.event.pay.PayResultEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.entity.CertificationDetailEntity;
import cn.telvebex.gamehall.model.bean.rsp.game.GameFinishEnty;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.ui.activity.web.WebActivity;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.FavourTipHelper;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGameLauncher;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.image.ImageRequest;
import cn.telvebex.gamehall.widget.dialog.TipDialog;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseGamePlayTimeFinishActivity extends BaseActivity {
    /**
     * Read by nearly every method and filled in initData; relaunchWithType overwrites its
     * cloudGameType before starting the loading screen.
     */
    GameDetail gameDetail;
    /**
     * Stays null when the intent has no member rights; it is passed as-is to resolveTargetMeal and
     * buildPlayArgs.
     */
    UserVipInfoBeen.ResultDataBean memberRights;
    /**
     * When true, needFinishEvent ignores CloudGameEvent, so the page stays open; it is
     * package-visible and never set here.
     */
    boolean ignoreFinishEvent;
    private CloudGameLauncher launcher;
    private FavourTipHelper favourTipHelper;
    /**
     * Its tipType drives most branches; onResultEvent rewrites it to 8 after a successful payment.
     */
    private GameFinishEnty gameFinish;
    /**
     * Holds a successful pay result until the next onResume applies it once and clears it.
     */
    private PayResultEvent payResultEvent;
    /**
     * Set by onCertifyClick and cleared in onResume, which then queries certification instead of
     * applying a stored pay result.
     */
    private boolean pendingCertification;

    /**
     * Shown exactly when antiaddRoot is hidden, and the other way round; initViews sets both
     * together.
     */
    private ConstraintLayout buttonParentCon;

    private ConstraintLayout antiaddRoot;
    private TextView andiaddAbout;
    private TextView antiaddExitBtn;
    private TextView antiaddContent;

    private TextView jumpRealName;//实名认证跳转
    private ImageView jumpRealNameSign;//实名认证提示图标

    /**
     * Defaults to true when the intent lacks the extra; BI events report it as a yes/no value in
     * rese3.
     */
    boolean gameTry;

    @Override
    public void onPrepare() {
    }

    @Override
    public void initData() {
        // The launcher is built here so queryVipInfo can use it later; it is non-null once
        // initData has run.
        favourTipHelper = new FavourTipHelper(this);
        Intent intent = getIntent();
        launcher = new CloudGameLauncher(this);
        if (intent.hasExtra("gameDetail")) {
            gameDetail = intent.getParcelableExtra("gameDetail");
        }
        if (intent.hasExtra("gameEnty")) {
            gameFinish = intent.getParcelableExtra("gameEnty");
        }

        if (intent.hasExtra("memberrights")) {
            memberRights = intent.getParcelableExtra("memberrights");
        }
        // The page cannot be drawn without both the game and the end record, so it is closed when
        // either is missing.
        if (gameDetail == null || gameFinish == null) {
            LogUtil.log("BaseGamePlayTimeFinishA", "结束当前游戏结束页面");
            finishPage();
        }

        // Read even when the page is being closed above.
        gameTry = intent.getBooleanExtra("gameTry", true);
    }


    @Override
    public void initViews() {

        // initLayout must assign the protected view fields, because every line below reads them.
        initLayout();

        // Loads the game icon URL into the inner image view of the round icon, with a color
        // placeholder, and only while the view is visible.
        new ImageRequest.Builder()
                .setContext(this).setUrl(gameDetail.gameIcon).setPlaceholderRes(R.color.default_pic_loading_color)
                .setTarget(gameIcon.getImageView()).build().loadIfVisible();

        gameName.setText(gameDetail.gameName);
        setupGameIcon();
        updateArchiveTip(gameDetail);

        // The normal panel's texts are set even when a special tip type hides that panel just
        // below.
        updateTipText();

        setClickListeners();
        // For special tip types the anti-addiction panel replaces the button group and shows the
        // fixed notice.
        if (isSpecialTip()) {
            //特需状态显示防沉迷界面信息
            antiaddContent.setText(getAntiAddictTip());
            antiaddRoot.setVisibility(View.VISIBLE);
            buttonParentCon.setVisibility(View.GONE);

            // Only type 14 also shows the real-name link and its icon and gives the exit button
            // the outlined style; types 16 to 18 get a plain filled exit button.
            if (gameFinish.tipType == 14) {//显示需要跳转实名
                antiaddExitBtn.setBackgroundResource(R.drawable.trail_exit_ship);
                antiaddExitBtn.setTextColor(getResources().getColor(R.color.color_00D792));
                jumpRealName.setVisibility(View.VISIBLE);
                jumpRealNameSign.setVisibility(View.VISIBLE);
                antiaddExitBtn.setText(getString(R.string.runing_game_exit));
            } else {
                antiaddExitBtn.setBackgroundResource(R.drawable.migu_download_btn_bg);
                antiaddExitBtn.setTextColor(Color.WHITE);
                jumpRealName.setVisibility(View.GONE);
                jumpRealNameSign.setVisibility(View.GONE);
                antiaddExitBtn.setText(getString(R.string.exit_game));
            }
        } else {
            buttonParentCon.setVisibility(View.VISIBLE);
            antiaddRoot.setVisibility(View.GONE);
        }
    }

    // 需要显示防沉迷界面的提示类型
    private boolean isSpecialTip() {
        // True only for tip types 14, 16, 17 and 18; every other type, including 1, 8, 9, 11 and
        // 12, uses the button group.
        return gameFinish.tipType == 14
                || gameFinish.tipType == 16
                || gameFinish.tipType == 17
                || gameFinish.tipType == 18;
    }

    private void setClickListeners() {
        // The exit and main buttons and the about link use listener classes given this activity;
        // the anti-addiction exit button closes the page at once, without the exit dialog.
        exitGameButton.setOnClickListener(new GameEndExitClickListener(this));
        getVipButton.setOnClickListener(new GameEndNoDoubleClickListener(this));
        jumpRealName.setOnClickListener(this::onCertifyClick);
        antiaddExitBtn.setOnClickListener(this::onExitClick);
        andiaddAbout.setOnClickListener(new GameEndAboutClickListener(this));
    }

    /**
     * Picks the landscape loading screen only when portrait equals "0"; any other value, null
     * included, gives the portrait one. The queue-check tag goes only to cloud types 1 and 8: type
     * 8 sends "start_game_once_again_check_queue" and type 2 sends "".
     */
    final void startGameAgain() {
        Intent intent;
        if (TextUtils.equals(gameDetail.portrait, "0")) {
            intent = new Intent(this, GameLoadingLandActivity.class);
        } else {
            intent = new Intent(this, GameLoadingPortraitActivity.class);
        }
        int cloudGameType = gameDetail.cloudGameType;
        String queueCheck = cloudGameType != 1 && cloudGameType != 8 ? "" : "start_game_once_again_check_queue";
        intent.putExtra("bundle",
                CloudGamePlayManager.buildPlayArgs(gameDetail, memberRights, 3, 0.0F, queueCheck, "timefinish"));
        // The loading screen is started before this page closes, and the transition is overridden
        // after finishPage so it animates the swap.
        startActivity(intent);
        finishPage();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    // Tip dispatcher
    final void handleTipAction() {
        int tip = gameFinish.tipType;
        if (tip == 11 || tip == 8) {
            handleDialogAction();
            return;
        }
        // The meal is resolved again on each click from the current game and member rights.
        int meal = CloudGamePlayManager.resolveTargetMeal(gameDetail, memberRights);
        if (meal == 110) {
            CloudGamePlayManager.checkLaunchCondition(gameDetail, this, false);
            finishPage();
        } else if (meal == 120) {
            handleGameEndAction();
        } else {
            switch (meal) {
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                    handleGameEndAction();
                    break;
                default:
                    if (gameFinish.tipType != 12) {
                        handleGameEndAction();
                    } else {
                        CloudGamePlayManager.checkLaunchCondition(gameDetail, this, false);
                        finishPage();
                    }
                    break;
            }
        }
    }

    /**
     * Sets labels only for meals other than 110, 120, 102, 103, 104 and 106, and only when the tip
     * is not 11. For tips 1 and 9 the checks run in a fixed order, and the first match wins. They
     * are cloudMode 2 to 4, then 5, then 6, then a non-empty cloudUrl, then vipType.
     */
    private void updateTipButtons() {
        int tip = gameFinish.tipType;
        if (tip == 1 || tip == 9) {
            int mode = gameDetail.cloudMode;
            // Unlike updateTipText, modes 2 to 4 here get the "download game" label, and only mode
            // 5 gets "download to try".
            if (mode == 2 || mode == 3 || mode == 4) {
                downloadLl.setVisibility(View.GONE);
                trailTitle.setText(getString(R.string.trail_time_finish));
                getVipButton.setText("下载游戏");
                return;
            }
            if (mode == 5) {
                downloadLl.setVisibility(View.GONE);
                trailTitle.setText(getString(R.string.trail_time_finish));
                getVipButton.setText("下载体验");
                return;
            }
            // For mode 6 with a guideRule outside 0 to 4, the method returns without changing any
            // label.
            if (mode == 6) {
                int machineType = gameDetail.guideRule;
                if (machineType == 0 || machineType == 1) {
                    downloadLl.setVisibility(View.GONE);
                    trailTitle.setText(getString(R.string.trail_time_finish));
                    getVipButton.setText("去订购");
                } else if (machineType == 2 || machineType == 3 || machineType == 4) {
                    downloadLl.setVisibility(View.GONE);
                    trailTitle.setText(getString(R.string.trail_time_finish));
                    getVipButton.setText("下载体验");
                }
                return;
            }
            if (!TextUtils.isEmpty(AppConfig.getInstance().cloudUrl)) {
                downloadLl.setVisibility(View.GONE);
                trailTitle.setText(getString(R.string.trail_time_finish));
                getVipButton.setText("下载示例快玩");
                return;
            }
            if (AppConfig.getInstance().vipType == 1
                    || AppConfig.getInstance().vipType == 3) {
                downloadLl.setVisibility(View.GONE);
                trailTitle.setText(getString(R.string.trail_time_finish));
                getVipButton.setText(getString(R.string.open_vip));
            } else {
                downloadLl.setVisibility(View.GONE);
                trailTitle.setText(getString(R.string.trail_time_finish));
                getVipButton.setText(getString(R.string.buy_time));
            }
        } else if (tip == 8) {
            trailTitle.setText(getString(R.string.trail_time_finish));
            trailTitle.setVisibility(View.GONE);
            getVipButton.setText(getString(R.string.reply_again));
        } else if (tip == 11) {
            trailTitle.setText(getString(R.string.current_game_has_finish));
            trailTitle.setVisibility(View.VISIBLE);
            getVipButton.setText(getString(R.string.start_game_again));
        } else if (tip == 12) {
            // Tip 12 changes only the title and leaves the button label from the layout; other tip
            // types change nothing here.
            trailTitle.setVisibility(View.VISIBLE);
            trailTitle.setText(getString(R.string.trail_time_finish));
        }
    }

    /**
     * Returns the same fixed notice for every special tip type; tipType is only logged.
     */
    private String getAntiAddictTip() {
        LogUtil.log("BaseGamePlayTimeFinishA", "==================" + gameFinish.tipType);
        String contnet = "根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，未成年用户仅可在每周五、六、日及法定节假日晚20点至21点玩游戏。今日游戏时间已用完，健康游戏，拒绝沉迷！";

        return contnet;
    }

    private void queryVipInfo() {
        if (launcher != null) {
            // GameVipInfoCallback receives the result; the check is skipped only if initData never
            // created the launcher.
            launcher.startWithVip(gameDetail, false, new GameVipInfoCallback(this), true);
        }
    }

    /**
     * Sends a BI event on every path, then acts on cloudMode. Modes 2, 4 and 5 fetch a download
     * URL by gameId, and mode 3 opens downloadUrl directly. Mode 6 branches on guideRule, with
     * values outside 0 to 4 doing nothing. Any other mode opens the configured cloudUrl if set, or
     * else the payment page.
     */
    private void handleGameEndAction() {
        new SimpleBIInfo.Creator("gameend_2", "游戏结束页面")
                .rese1(AppConfig2.getInstance().biSource)
                .gameId(gameDetail.gameId)
                .rese3(gameTry ? "是" : "否")
                .rese4(CloudGamePlayManager.getBuyHint(this, gameDetail))
                .rese9(CloudGamePlayManager.getPayTypeLabel(this, gameDetail))
                .rese8("点击 游戏结束页面-确认")
                .rese26(CloudGamePlayManager.getCloudModeCode(gameDetail))
                .rese29(CloudGamePlayManager.getHasCodeFlag(gameDetail))
                .submit();

        int mode = gameDetail.cloudMode;
        if (mode == 2) {
            new DownloadHelper().fetchDownloadUrl(this, gameDetail.gameId);
            return;
        }
        if (mode == 3) {
            new DownloadHelper().openUrl(this, gameDetail.downloadUrl);
            return;
        }
        if (mode == 4) {
            new DownloadHelper().fetchDownloadUrl(this, gameDetail.gameId);
            return;
        }
        if (mode == 5) {
            new DownloadHelper().fetchDownloadUrl(this, gameDetail.gameId);
            return;
        }
        if (mode == 6) {
            int machineType = gameDetail.guideRule;
            // guideRule 0 or 1 opens a fixed web page in WebActivity; 2 fetches the URL, 3 lists
            // downloads and 4 opens downloadPath.
            if (machineType == 0 || machineType == 1) {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url",
                        "https://www.cloudgame.example/play/html/payforApp/paysdk");
                startActivity(intent);
            } else if (machineType == 2) {
                new DownloadHelper().fetchDownloadUrl(this, gameDetail.gameId);
            } else if (machineType == 3) {
                new DownloadHelper().queryDownloadList(this);
            } else if (machineType == 4) {
                new DownloadHelper().openDownloadUrl(this, gameDetail.downloadPath);
            }
            return;
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance().cloudUrl)) {
            // Uri parsing or startActivity failures, such as no app handling the URI, are caught
            // and printed, so the page stays open.
            try {
                Uri uri = Uri.parse(AppConfig.getInstance().cloudUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Bundle extras = new Bundle();
            // The payment page receives a "playGame" extra along with the game and member rights.
            extras.putString("playGame", "playGame");
            CloudGamePlayManager.openPaymentPage(this, extras, gameDetail, memberRights);
        }
    }

    private void handleDialogAction() {
        queryVipInfo();
    }

    private void queryCertification() {
        // Posts a freshly built CertificationDetailEntity to the certification query path;
        // CertificationCallback handles the reply.
        CloudApiClient.getInstance().postJson(
                "user/userCertification/v1.0.3.0/queryUserCertificationInfo",
                new CertificationDetailEntity(),
                CertificationDetailEntity.class,
                new CertificationCallback(this));
    }

    private void showFavourTip() {
        // The favour tip appears only when CloudGamePlayManager reports the game as free-ad
        // playable; it is drawn into newUserPrivilege.
        if (!CloudGamePlayManager.isFreeAdPlayable(gameDetail)) {
            return;
        }
        favourTipHelper.updateFavourTip(newUserPrivilege, 0, 0, "baseFinisfActivity", gameDetail);
    }

    private void setupGameIcon() {
        // The layout may lack the icon view; only cloud type 8 gets a 3.0 corner radius and the
        // manager's icon layout.
        if (gameIcon == null) {
            return;
        }
        if (gameDetail.cloudGameType == 8) {
            gameIcon.setRectRadius(3.0f);
            CloudGamePlayManager.layoutGameIcon(gameDetail, gameIcon, gameIconBg);
        }
    }

    private void updateTipText() {
        // Tip 11 takes priority over every meal and always offers "start again".
        if (gameFinish.tipType == 11) {
            trailTitle.setText(getString(R.string.current_game_has_finish));
            trailTitle.setVisibility(View.VISIBLE);
            getVipButton.setText(getString(R.string.start_game_again));
            return;
        }
        int meal = CloudGamePlayManager.resolveTargetMeal(gameDetail, memberRights);
        if (meal == 110) {
            trailTitle.setText(getFinishTip());
            return;
        }
        // Meal 120 reveals the login hint and puts the login prompt on the button.
        if (meal == 120) {
            loginTip.setVisibility(View.VISIBLE);
            trailTitle.setText(getFinishTip());
            getVipButton.setText(getString(R.string.game_lacking_need_login));
            return;
        }
        // Meal 105 is not in this list, so it falls to updateTipButtons, even though
        // handleTipAction sends it to handleGameEndAction.
        if (meal != 102 && meal != 103 && meal != 104 && meal != 106) {
            updateTipButtons();
            return;
        }
        showFavourTip();
        // Most branches below replace this title with trail_time_finish; it survives only for
        // cloudMode 6 with a guideRule outside 0 to 4.
        trailTitle.setText(getFinishTip());

        int mode = gameDetail.cloudMode;
        // Modes 2 to 5 all get "download to try" here, whereas updateTipButtons splits modes 2 to
        // 4 from mode 5.
        if (mode == 2 || mode == 3 || mode == 4 || mode == 5) {
            downloadLl.setVisibility(View.GONE);
            trailTitle.setText(getString(R.string.trail_time_finish));
            getVipButton.setText("下载体验");
            return;
        }
        if (mode == 6) {
            int machineType = gameDetail.guideRule;
            if (machineType == 0 || machineType == 1) {
                downloadLl.setVisibility(View.GONE);
                trailTitle.setText(getString(R.string.trail_time_finish));
                getVipButton.setText("去订购");
            } else if (machineType == 2 || machineType == 3 || machineType == 4) {
                downloadLl.setVisibility(View.GONE);
                trailTitle.setText(getString(R.string.trail_time_finish));
                getVipButton.setText("下载体验");
            }
            return;
        }
        if (!TextUtils.isEmpty(AppConfig.getInstance().cloudUrl)) {
            downloadLl.setVisibility(View.GONE);
            trailTitle.setText(getString(R.string.trail_time_finish));
            getVipButton.setText("下载示例快玩");
            return;
        }
        if (AppConfig.getInstance().vipType == 1
                || AppConfig.getInstance().vipType == 3) {
            downloadLl.setVisibility(View.GONE);
            trailTitle.setText(getString(R.string.trail_time_finish));
            getVipButton.setText(getString(R.string.open_vip));
        } else {
            downloadLl.setVisibility(View.GONE);
            trailTitle.setText(getString(R.string.trail_time_finish));
            getVipButton.setText(getString(R.string.buy_time));
        }
    }

    private void onCertifyClick(View v) {
        new SimpleBIInfo.Creator("gameend_2", "游戏结束页面")
                .rese1(AppConfig2.getInstance().biSource)
                .gameId(gameDetail.gameId)
                .rese3(gameTry ? "是" : "否")
                .rese4(CloudGamePlayManager.getPayButtonText(this, gameDetail, memberRights))
                .rese9("去认证")
                .rese8("点击 游戏结束页面-确认")
                .submit();

        // The flag is set before the page opens, so returning from it makes onResume run
        // queryCertification.
        pendingCertification = true;
        AppUtils2.openBodyPage(this);
    }

    private void updateArchiveTip(GameDetail detail) {
        if (gameNoArchive == null) {
            return;
        }
        // The no-archive hint shows only when archivePath equals "0" and the game is multi-type; a
        // null archivePath hides it.
        if (TextUtils.equals(detail.archivePath, "0") && CloudGamePlayManager.isMultiTypeGame(detail)) {
            gameNoArchive.setVisibility(View.VISIBLE);
        } else {
            gameNoArchive.setVisibility(View.GONE);
        }
    }

    private void onExitClick(View v) {
        finishPage();
    }

    /**
     * Must set the content view and fill the protected view fields; initViews reads them as soon
     * as this returns.
     */
    protected abstract void initLayout();

    /**
     * Filled by bindViews and readable by subclasses; gameIcon, gameNoArchive and newUserPrivilege
     * are null-checked before use.
     */
    protected ConstraintLayout trailRel;
    protected TextView getVipButton;
    protected TextView trailTitle;
    protected TextView exitGameButton;
    protected TextView gameName;
    protected RoundGameImageView gameIcon;
    protected View gameIconBg;
    protected TextView gameNoArchive;
    protected RelativeLayout newUserPrivilege;
    protected ConstraintLayout loginTip;
    protected ConstraintLayout gameInfoCon;

    protected ViewGroup downloadLl;

    /**
     * Reads gameDetail.portrait, so it must run after initData; "0" selects the landscape
     * background, and anything else the portrait one.
     */
    protected void bindViews() {
        antiaddRoot = findViewById(R.id.antiadd_root);
        andiaddAbout = findViewById(R.id.andiadd_about);
        antiaddExitBtn = findViewById(R.id.antiadd_exit_btn);
        antiaddContent = findViewById(R.id.antiadd_content);
        jumpRealName = findViewById(R.id.jump_real_name);
        jumpRealNameSign = findViewById(R.id.jump_real_name_sign);
        gameInfoCon = findViewById(R.id.game_info_con);
        buttonParentCon = findViewById(R.id.button_parent_con);
        trailTitle = (TextView) findViewById(R.id.trail_title);
        exitGameButton = (TextView) findViewById(R.id.exit_game);
        getVipButton = (TextView) findViewById(R.id.get_vip);
        trailRel = findViewById(R.id.trail_rel);
        gameName = (TextView) findViewById(R.id.game_name);
        gameIcon = findViewById(R.id.game_icon);
        gameIconBg = findViewById(R.id.game_icon_bg);
        gameNoArchive = findViewById(R.id.game_no_archive);
        newUserPrivilege = findViewById(R.id.new_user_priviege);
        loginTip = findViewById(R.id.login_tip);
        downloadLl = (ViewGroup) findViewById(R.id.download_ll);
        if (TextUtils.equals(gameDetail.portrait, "0")) {
            trailRel.setBackgroundResource(R.mipmap.land_game_start_bg);
        } else {
            trailRel.setBackgroundResource(R.mipmap.pright_game_start_bg);
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only its two buttons close
     * it; ExitDialogListener is given the dialog so it can act on it.
     */
    public void showExitDialog() {
        TipDialog tipDialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.migu_exit_game_layout)
                .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setContext(this).setContentText(R.id.dialog_content_id, getString(R.string.exit_game_tip))
                .setTip(R.id.dialog_content2_id, CloudGamePlayManager.getExitGameTip())
                .setFirstButton(R.id.dialog_button1_id, getString(R.string.no))
                .setSecondButton(R.id.dialog_button2_id, getString(R.string.exit_game_sure))
                .setSecondButtonStyle(R.drawable.color_stroke_ship_00a680, getResources().getColor(R.color.color_00A680)).build();
        tipDialog.setListener(new ExitDialogListener(this, tipDialog));
        tipDialog.show();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
    }

    public String getFinishTip() {
        int stringRes;
        // When gameFinish or trailTitle is null, the general "game finished" text is returned.
        // Tips 1 and 12 give the trial-time text and tip 9 the member-time text. For example, tip
        // 9 returns member_time_runoutof and tip 8 returns current_game_has_finish.
        if (gameFinish == null || trailTitle == null) {
            stringRes = R.string.current_game_has_finish;
        } else {
            int tip = gameFinish.tipType;
            if (tip == 1) {
                stringRes = R.string.trail_time_finish;
            } else if (tip == 9) {
                stringRes = R.string.member_time_runoutof;
            } else if (tip == 12) {
                stringRes = R.string.trail_time_finish;
            } else {
                stringRes = R.string.current_game_has_finish;
            }
        }
        return getString(stringRes);
    }

    protected void relaunchWithType(int cloudType) {
        LogUtil.log("BaseGamePlayTimeFinishA", "开始重新拉起游戏,目标游戏类型" + cloudType);
        // The new type is stored first, so the type check below uses it. relaunchWithType(8) sets
        // type 8 and passes "timefinish", the switch tag and the queue-check tag in that order.
        // Other types pass the switch tag and then "timefinish", with no queue tag.
        gameDetail.cloudGameType = cloudType;
        Intent intent;
        if (TextUtils.equals(gameDetail.portrait, "0")) {
            intent = new Intent(this, GameLoadingLandActivity.class);
        } else {
            intent = new Intent(this, GameLoadingPortraitActivity.class);
        }
        int cloudGameType = gameDetail.cloudGameType;
        if (cloudGameType != 1 && cloudGameType != 8) {
            intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(gameDetail, memberRights, 3, 0.0F,
                    "SWITCH_CLOUD_GAME_BY_PUGLIN_CHECK_TIME", "timefinish"));
        } else {
            intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(gameDetail, memberRights, 3, 0.0F,
                    "timefinish", "SWITCH_CLOUD_GAME_BY_PUGLIN_CHECK_TIME", "start_game_once_again_check_queue"));
        }

        startActivity(intent);

        //关闭当前界面
        finishPage();
        //页面切换动画
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    /**
     * Delivered on the main thread; every CloudGameEvent closes the page, whatever it holds,
     * unless ignoreFinishEvent is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needFinishEvent(CloudGameEvent cloudGameEvent) {
        if (ignoreFinishEvent) {
            return;
        }
        finishPage();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen setting is applied before super.onCreate runs.
        ScreenUtil.setFullScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logged for every key, not only back.
        LogUtil.log("BaseGamePlayTimeFinishA", "点击back返回按钮");
        // For back, super is skipped, so the default back handling never starts and only the exit
        // dialog appears; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayCallbackEvent payCallbackEvent) {
        if (payCallbackEvent != null && payCallbackEvent.success) {
            PayResultEvent resultEvent = new PayResultEvent();
            resultEvent.success = true;
            resultEvent.timeout = false;
            payResultEvent = resultEvent;
        }
    }

    /**
     * Not an event subscriber; only onResume calls it with the stored result. A result that is not
     * a success changes nothing.
     */
    public void onResultEvent(PayResultEvent payResultEvent) {
        if (payResultEvent == null) {
            return;
        }
        if (payResultEvent.success) {
            if (newUserPrivilege != null) {
                newUserPrivilege.setVisibility(View.GONE);
            }

            LogUtil.log("BaseGamePlayTimeFinishA", "没有超时支付成功");
            // Tip 9 switches to the finished title with "start again"; other tips only relabel the
            // button to "PLAY".
            if (gameFinish.tipType == 9) {
                trailTitle.setText(getString(R.string.current_game_has_finish));
                getVipButton.setText(getString(R.string.start_game_again));
            } else {
                getVipButton.setText("PLAY");
            }
            // Rewriting the tip to 8 makes the next handleTipAction click query VIP info rather
            // than repeat the purchase flow.
            gameFinish.tipType = 8;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // System UI is hidden again on every resume, and a BI "enter" event is sent on each
        // resume, returns from other pages included.
        ScreenUtil.hideSystemUi(getWindow());
        new SimpleBIInfo.Creator("gameend_0", "游戏结束页面")
                .rese1(AppConfig2.getInstance().biSource)
                .gameId(gameDetail.gameId)
                .rese3(gameTry ? "是" : "否")
                .rese4(CloudGamePlayManager.getBuyHint(this, gameDetail))
                .rese9(CloudGamePlayManager.getPayTypeLabel(this, gameDetail))
                .rese8("进入 游戏结束页面")
                .rese26(CloudGamePlayManager.getCloudModeCode(gameDetail))
                .rese29(CloudGamePlayManager.getHasCodeFlag(gameDetail))
                .submit();

        // Certification wins over a stored pay result. If both are pending, this resume queries
        // certification, and the pay result waits for a later resume.
        if (pendingCertification) {
            pendingCertification = false;
            queryCertification();
        } else {
            PayResultEvent evt = payResultEvent;
            if (evt != null) {
                onResultEvent(evt);
                // Cleared after use so the same payment is applied only once.
                payResultEvent = null;
            }
        }
    }
}
