/*
 * Fetches the share of users to sample by posting an empty base request to ApiPaths.PERCENTAGE.
 * The no-argument form uses the share only to decide on a login report. The listener form hands
 * the share, or a failure, to the caller.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.model.bean.rsp.login.PercentageRspBean;

public class PercentageApi {

  public interface PercentageListener {

    void onPercentage(double percentage);

    void fail();
  }

  public void requestPercentage() {
    CloudApiClient.getInstance()
        .postJson(ApiPaths.PERCENTAGE, new BaseRequestBean(), PercentageRspBean.class,
            new PercentageLogCallback(this));
  }

  public void requestPercentage(final PercentageListener listener) {
    CloudApiClient.getInstance()
        .postJson(ApiPaths.PERCENTAGE, new BaseRequestBean(), PercentageRspBean.class,
            new PercentageForwardCallback(this, listener));
  }
}
