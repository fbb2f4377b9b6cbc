/*
 * Plays a short fade-in and fade-out splash before a cloud game, then hands off to a loading
 * screen. initData reads the game detail and VIP info from the intent bundle and finishes the page
 * if either the bundle or the detail is missing. afterInit starts the fade-in after 500 ms. All
 * delays share one main-looper WeakHandler, and back presses are ignored throughout.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.weakhandler.WeakHandler;

public class CloudGameAnimActivity extends BaseActivity {

    ImageView animImage;
    /**
     * 游戏详情信息
     */
    public GameDetail gameDetail;

    private UserVipInfoBeen.ResultDataBean vipInfo;
    private Bundle extras;
    /**
     * Defaults to "0", which goToGameLoading routes to the landscape loading screen, until
     * initData copies the game's own value.
     */
    private String portraitValue = "0";
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    boolean hasStarted;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_game_anim;
    }

    @Override
    public void afterInit() {
        handler.postDelayed(this::imageViewAnim, 500);
    }

    /**
     * Left empty so back presses cannot interrupt the transition.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 开启动画
     */
    private void imageViewAnim() {
        LogUtil.d("CloudGameAnimActivity", "开始动画效果");
        // A portrait value of "0" or cloud game type 8 requests landscape before the fade-in
        // starts.
        if (TextUtils.equals(gameDetail.portrait, "0") || CloudGamePlayManager.getCloudGameType(gameDetail) == 8) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animImage, "alpha", 1.0f);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new AnimEndFinishListener(this, true));
        objectAnimator.start();
    }

    final void scheduleFadeOut() {
        handler.postDelayed(this::fadeOut, 500);
    }

    /**
     * 开启动画
     */
    private void fadeOut() {
        // The page may have been finished during the 500 ms delay; returning here avoids animating
        // a destroyed activity.
        if (destroyed) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animImage, "alpha", 0.0f);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new AnimEndStartListener(this, true));
        objectAnimator.start();

    }

    final void goToGameLoading() {
        // When the bundle carries "gameSimcuitor", nothing is started and the page is not finished
        // here.
        if (!extras.containsKey("gameSimcuitor")) {
            Intent intent;
            // Only exactly "0" picks the landscape screen; any other value, including null, picks
            // portrait.
            if (TextUtils.equals("0", portraitValue)) {
                intent = new Intent(CloudGameAnimActivity.this, GameLoadingLandActivity.class);
            } else {
                intent = new Intent(CloudGameAnimActivity.this, GameLoadingPortraitActivity.class);
            }
            intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, 4, 0.0F));
            startActivity(intent);
            // The splash page is finished right after the loading screen is started.
            overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            finishPage();
        }
    }

    @Override
    public void initData() {

        // Stored in the global AppConfig instance, where other screens can read it.
        AppConfig.getInstance().navigationBarShown = ScreenUtil.hasNavigationBar();
        extras = CloudGamePlayManager.getBundleFromIntent(this.getIntent());
        if (extras == null) {
            finishPage();
            return;
        }
        gameDetail = CloudGamePlayManager.extractGameDetail(extras);
        vipInfo = CloudGamePlayManager.getMemberBean(extras);
        if (gameDetail == null) {
            finishPage();
            return;
        }
        portraitValue = gameDetail.portrait;
    }

    @Override
    public void initViews() {
        animImage = findViewById(R.id.imageview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen mode is applied before super.onCreate runs.
        ScreenUtil.setFullScreen(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        // System UI is hidden again on every resume, not only at creation.
        ScreenUtil.hideSystemUi(getWindow());
        super.onResume();
    }

}
