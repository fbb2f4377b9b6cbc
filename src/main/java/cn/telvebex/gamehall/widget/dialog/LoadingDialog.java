/*
 * Shows game_loading_layout inside a BaseDialog once the dialog is created, and keeps touches
 * outside the dialog from dismissing it.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;

import cn.telvebex.gamehall.R;

/**
 * 加载中对话框（只有转圈）。
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_loading_layout);
        setCanceledOnTouchOutside(false);
    }
}
