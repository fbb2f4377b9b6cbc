package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.graphics.Bitmap;

import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.image.SimpleImageTarget;

/**
 * The picture URL is saved only when a bitmap actually loaded. A null bitmap or a load error
 * saves an empty string instead.
 */
class TencentPicTarget extends SimpleImageTarget {
    final BasePlayGameActivity activity;

    TencentPicTarget(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        super.onBitmap(bitmap);
        activity.showTencentTipDialog(bitmap != null ? activity.gameDetail.tencentPic : "");
    }

    @Override
    public void onError() {
        super.onError();
        LogUtil.d("judgeIsNeedShowTencentTip", "onLoadFailed");
        activity.showTencentTipDialog("");
    }
}
