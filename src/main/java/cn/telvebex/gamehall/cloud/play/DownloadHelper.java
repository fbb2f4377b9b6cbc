/*
 * Fetches download addresses from the cloud API and opens them in a viewer activity through an
 * ACTION_VIEW intent. queryDownloadList and fetchDownloadUrl post requests whose callbacks,
 * DownloadListCallback and DownloadUrlCallback, open the returned address themselves. openUrl and
 * openDownloadUrl open an address the caller already has, and show a toast when it is empty or
 * cannot be opened.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.app.DownloadListRspBean;
import cn.telvebex.gamehall.model.bean.game.DownloadUrlRspBean;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.util.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

public class DownloadHelper {

  /**
   * 获取下载列表地址
   */
  public void queryDownloadList(Context context) {
    // The request carries only the base request fields, and the response is handled and opened
    // entirely inside DownloadListCallback.
    CloudApiClient.getInstance().postJson("h5/memberQuery/v1.0.3.1/queryDownloadListForSdk", new BaseRequestBean(), DownloadListRspBean.class,
            new DownloadListCallback(this, context));
  }

  /**
   * 打开下载地址
   */
  public void openUrl(Context act, String downloadUrl) {
    // A parse or launch failure is printed and reported with a toast, as is an empty URL.
    if (!TextUtils.isEmpty(downloadUrl)) {
      try {
        Uri content_url = Uri.parse(downloadUrl);
        Intent bridge_intent = new Intent(Intent.ACTION_VIEW, content_url);
        // Without FLAG_ACTIVITY_NEW_TASK, a non-Activity context makes startActivity throw, which
        // the catch prints and reports with a toast.
        act.startActivity(bridge_intent);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtils2.postShow("无法打开下载地址");
      }
    } else {
      ToastUtils2.postShow("下载地址为空");
    }
  }


  /**
   * 获取下载地址
   */
  public void fetchDownloadUrl(Context context, String gameId) {
    // The request body pairs the app's configured user agent with the game id, and a null gameId
    // is still put into the map.
    Map<String, String> map = new HashMap<String, String>();
    map.put("ua", AppConfig.getInstance().userAgent);
    map.put("gameId", gameId);
    CloudApiClient.getInstance().postJson("member/thirdpay/v1.0.4.2/queryDownloadUrl", map, DownloadUrlRspBean.class,
            new DownloadUrlCallback(this, context));
  }

  /**
   * 跳转地址
   */
  public void openDownloadUrl(Context act, String downloadUrl) {
    if (!TextUtils.isEmpty(downloadUrl)) {
      try {
        Uri content_url = Uri.parse(downloadUrl);
        Intent bridge_intent = new Intent(Intent.ACTION_VIEW, content_url);
        // Any exception from parsing or launching is printed and reported with the same toast that
        // openUrl uses.
        act.startActivity(bridge_intent);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtils2.postShow("无法打开下载地址");
      }
    } else {
      ToastUtils2.postShow("下载地址为空");
    }
  }
}
