/*
 * Supplies game_loading_layout to BaseLayoutDialog and adds no view setup or behavior of its own,
 * since both hooks are empty.
 */
package cn.telvebex.gamehall.widget.dialog.web;

import android.view.View;

import cn.telvebex.gamehall.R;

public class LoadingDialog extends BaseLayoutDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.game_loading_layout;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void setUp() {

    }
}
