/*
 * Hosts the hall's MiguGameView and relays the activity life cycle to it: key presses go to the
 * view first, resume and stop are forwarded after the base handling, and on destroy the view is
 * torn down before the activity.
 */
package cn.telvebex.gamehall.ui.activity.web;

import android.view.KeyEvent;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.ui.view.MiguGameView;

/**
 * 游戏大厅 H5 首页，承载 MiguGameView。
 */
public class GameActivity extends BaseActivity {

    private MiguGameView gameView;

    @Override
    protected int getLayoutId() {
        return R.layout.gamehall_activity_game;
    }

    @Override
    protected void initViews() {
        gameView = findViewById(R.id.migu_game_view);
        gameView.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the view consumes never reaches the base activity.
        if (gameView.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameView.onStop();
    }

    @Override
    protected void onDestroy() {
        gameView.onDestory();
        super.onDestroy();
    }
}
