/*
 * Receives the share from the no-argument PercentageApi.requestPercentage and records a login
 * report for that sampled fraction of calls. Network and server failures are ignored, so no report
 * is made then.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.login.PercentageRspBean;
import cn.telvebex.gamehall.util.BiReporter;

import java.util.Random;

class PercentageLogCallback implements ApiCallback {

  final PercentageApi percentageApi;

  PercentageLogCallback(PercentageApi percentageApi) {
    this.percentageApi = percentageApi;
  }

  @Override
  public void connectFail(String message) {
  }

  @Override
  public void fail(String errorCode, String message) {
  }

  @Override
  public void success(Object result) {
    PercentageRspBean rspBean = (PercentageRspBean) result;
    if (rspBean != null && rspBean.resultData != null) {
      // For example, a share of 0.1 reports on about one success call in ten, and a share of 1 or
      // more always reports.
      double percentage = rspBean.resultData.percentage;
      // Report only for the sampled share of users
      if (percentage >= 1 || new Random().nextDouble() <= percentage) {
        BiReporter.reportLoginEvent("2", 0L);
      }
    }
  }
}
