/*
 * Gives BaseCircuitActivity the game_start_launch_layout screen and binds its views into inherited
 * fields. The lookups succeed only after that layout has become the content view.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

public class CircuitGameActivity extends BaseCircuitActivity {

  @Override
  int getGameLayoutId() {
    return R.layout.game_start_launch_layout;
  }

  @Override
  void initGameViews() {
    // 初始化页面
    this.gameImageView = findViewById(R.id.game_icon);

    // Uses the same fields and ids as CircuitLandGameActivity, so one base class can drive both
    // layouts.
    gameNameView = findViewById(R.id.game_name);
    loadingLayout = findViewById(R.id.game_satrt_loading_rel);
    rocketLoadingAnim = findViewById(R.id.pcm_eat_pearsId);
    flipper = findViewById(R.id.marquee_view);
    robotImageView = findViewById(R.id.game_tips);
    flowButton = findViewById(R.id.cloud_game_flow_view);
    archiveTipView = findViewById(R.id.game_no_archive);
    overlayView = findViewById(R.id.game_icon_bg);
    launchPicView = findViewById(R.id.game_loading_bg);
    qqIconView = findViewById(R.id.qq_icon);
  }

}
