/*
 * Handles the download-list response by picking the address marked with use position 1 and opening
 * it through an ACTION_VIEW intent on the stored context. A toast is shown when no address is
 * found, when the request fails, or when launching throws.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.app.AddressBean;
import cn.telvebex.gamehall.model.bean.app.DownloadListRspBean;
import cn.telvebex.gamehall.util.ToastUtils2;

/**
 * 应用下载列表回调
 */
class DownloadListCallback implements ApiCallback {

  final DownloadHelper downloadHelper;
  final Context context;

  DownloadListCallback(DownloadHelper downloadHelper, Context context) {
    this.downloadHelper = downloadHelper;
    this.context = context;
  }

  @Override
  public void connectFail(final String msg) {
    // Connection failures and business failures both show the empty-address toast and leave the
    // loaded flag unset.
    ToastUtils2.postShow("下载地址为空");
  }

  @Override
  public void fail(String subCode, String subMsg) {
    ToastUtils2.postShow("下载地址为空");
  }

  @Override
  public void success(Object object) {
    // The loaded flag is set before the body is examined, so a null or empty response still counts
    // as loaded.
    AppConfig.getInstance().isDownloadListLoaded = true;
    DownloadListRspBean downloadListRspBean = (DownloadListRspBean) object;
    String downloadUrl = "";
    if (downloadListRspBean != null && downloadListRspBean.resultData != null) {
      if (downloadListRspBean.resultData.list != null && downloadListRspBean.resultData.list.size() > 0) {
        for (AddressBean addressBean : downloadListRspBean.resultData.list) {
          // Later matches overwrite earlier ones: with entries at positions 1, 2, 1, the third
          // entry's URL is used.
          if (addressBean.usePosition == 1) {
            downloadUrl = addressBean.downloadUrl;
          }
        }
      }

    }
    if (!TextUtils.isEmpty(downloadUrl)) {
      try {
        Uri uri = Uri.parse(downloadUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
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
