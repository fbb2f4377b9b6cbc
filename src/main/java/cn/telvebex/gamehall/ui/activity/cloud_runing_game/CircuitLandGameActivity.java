/*
 * Landscape counterpart of CircuitGameActivity: it hands BaseCircuitActivity the landscape loading
 * layout and fills the same inherited view fields from it. Both layouts must define every id
 * looked up here, or the matching field is left null. The casts tie each id to a specific widget
 * class.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.widget.CloudGameFlowButton;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

public class CircuitLandGameActivity extends BaseCircuitActivity {

  @Override
  int getGameLayoutId() {
    return R.layout.game_start_loading_layout_land;
  }

  @Override
  void initGameViews() {
    // 初始化页面
    gameImageView = (RoundGameImageView)findViewById(R.id.game_icon);
    // A view of a different class under one of these ids fails with ClassCastException when its
    // cast runs.
    gameNameView = (TextView)findViewById(R.id.game_name);
    loadingLayout = (ConstraintLayout)findViewById(R.id.game_satrt_loading_rel);
    rocketLoadingAnim = (RocketLoadingAnim)findViewById(R.id.pcm_eat_pearsId);
    flipper = (ViewFlipper)findViewById(R.id.marquee_view);
    robotImageView = (ImageView)findViewById(R.id.game_tips);
    flowButton = (CloudGameFlowButton)findViewById(R.id.cloud_game_flow_view);
    archiveTipView = (TextView)findViewById(R.id.game_no_archive);
    overlayView = findViewById(R.id.game_icon_bg);
    launchPicView = (ImageView)findViewById(R.id.game_loading_bg);
    qqIconView = (ImageView)findViewById(R.id.qq_icon);
  }

}
