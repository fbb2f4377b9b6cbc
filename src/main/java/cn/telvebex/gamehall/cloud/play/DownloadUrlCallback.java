/*
 * Opens the single download address returned for a game and launches it as a new task, so the
 * stored context need not be an Activity; failures are reported with toasts.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.game.DownloadUrlRspBean;
import cn.telvebex.gamehall.util.ToastUtils2;

/**
 * 应用下载地址
 */
class DownloadUrlCallback implements ApiCallback {
  final DownloadHelper downloadHelper;
  final Context context;

  DownloadUrlCallback(DownloadHelper downloadHelper, Context context) {
    this.downloadHelper = downloadHelper;
    this.context = context;
  }

  @Override
  public void connectFail(final String msg) {
    // A connection failure shows the network message itself, while a business failure shows its
    // sub-code.
    ToastUtils2.postShow(msg);
  }

  @Override
  public void fail(String subCode, String subMsg) {
    ToastUtils2.postShow(subCode);
  }

  @Override
  public void success(Object object) {
    DownloadUrlRspBean downloadUrlRspBean = (DownloadUrlRspBean) object;
    // A null response or null result data ends without any toast; only an empty URL inside
    // existing result data reports an empty address.
    if (downloadUrlRspBean != null && downloadUrlRspBean.resultData != null) {
      if (!TextUtils.isEmpty(downloadUrlRspBean.resultData.downloadUrl)) {
        try {
          Uri uri = Uri.parse(downloadUrlRspBean.resultData.downloadUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(it);
        } catch (Exception e) {
          e.printStackTrace();
          ToastUtils2.postShow("无法打开下载地址");
        }
      } else {
        ToastUtils2.postShow("下载地址为空");
      }
    }
  }
}
