/*
 * Puts an optional network check in front of the inherited double-click guard; only clicks that
 * pass it reach the parent class.
 */
package cn.telvebex.gamehall.model.listener;

import android.view.View;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ToastUtils2;

/**
 * 防重复点击；checkNetwork 为 true 时无网络只提示，不响应点击。
 */
public abstract class NoDoubleNetClickListener extends NoDoubleClickListener {

    private final boolean checkNetwork;

    public NoDoubleNetClickListener() {
        this(null, false);
    }

    public NoDoubleNetClickListener(android.content.Context context, boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
    }

    @Override
    public void onClick(View view) {
        // Checked before super.onClick, so a blocked tap never reaches the double-click guard and
        // shows only the toast.
        if (checkNetwork && !NetworkUtil.isNetworkAvailable()) {
            ToastUtils2.showResource(R.string.net_disconnect_check);
            return;
        }
        super.onClick(view);
    }
}
