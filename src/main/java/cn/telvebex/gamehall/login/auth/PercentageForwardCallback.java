/*
 * Adapts the network callback for the share request to a PercentageListener. A usable body becomes
 * onPercentage, while connection errors, server errors and empty bodies all become fail(), and
 * their messages and error codes are dropped.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.login.PercentageRspBean;

class PercentageForwardCallback implements ApiCallback {

  final PercentageApi percentageApi;
  final PercentageApi.PercentageListener listener;

  PercentageForwardCallback(PercentageApi percentageApi,
      PercentageApi.PercentageListener listener) {
    this.percentageApi = percentageApi;
    this.listener = listener;
  }

  @Override
  public void connectFail(String message) {
    if (listener != null) {
      listener.fail();
    }
  }

  @Override
  public void fail(String errorCode, String message) {
    if (listener != null) {
      listener.fail();
    }
  }

  @Override
  public void success(Object result) {
    PercentageRspBean rspBean = (PercentageRspBean) result;
    // With a missing body or resultData, fail is called.
    if (rspBean != null && rspBean.resultData != null) {
      // The share is passed through unchanged; the listener decides how to treat values at or
      // above 1.
      double percentage = rspBean.resultData.percentage;
      if (listener != null) {
        listener.onPercentage(percentage);
      }
    } else if (listener != null) {
      listener.fail();
    }
  }
}
