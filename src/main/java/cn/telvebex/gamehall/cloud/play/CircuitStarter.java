/*
 * Starts a cloud game session for one game detail and relays the outcome to a caller-supplied
 * callback. start() hands the detail to a new CloudGameLauncher with this object as its listener.
 * The launcher then calls back either onVipInfo, which becomes onGameStart, or onStartResult,
 * which becomes onStartFailed.
 */
package cn.telvebex.gamehall.cloud.play;

import android.content.Context;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGameLauncher;
import cn.telvebex.gamehall.util.cloudplay.GameStartCallback;

public class CircuitStarter implements GameStartCallback {

  private Context context;
  private GameDetail detail;
  private CircuitCallback callback;

  public CircuitStarter(GameDetail detail, Context context, CircuitCallback callback) {
    this.detail = detail;
    this.context = context;
    this.callback = callback;
  }

  public void start() {
    // A null detail fails at once without creating a launcher, and with a null callback that
    // failure goes unreported.
    if (detail == null) {
      if (callback != null) {
        callback.onStartFailed();
      }
      return;
    }
    CloudGameLauncher launcher = new CloudGameLauncher(context);
    launcher.setListener(this);
    launcher.startGame(detail);
    LogUtil.debug("BaseCircuitActivity", "--------------开始请求");
  }


  @Override
  public void onVipInfo(GameDetail game, UserVipInfoBeen.ResultDataBean vipInfo) {
    if (callback != null) {
      LogUtil.debug("BaseCircuitActivity", "--------------开始游戏");

      callback.onGameStart(game, vipInfo);
    }

  }

  @Override
  public void onStartResult(int... result) {
    if (callback != null) {
      callback.onStartFailed();
    }
  }


  public interface CircuitCallback {
    /**
     * 开始游戏
     *
     * @param detail  游戏详情
     */
    void onGameStart(GameDetail detail, UserVipInfoBeen.ResultDataBean vipInfo);

    /**
     * 启动失败
     */
    void onStartFailed();
  }
}
