/*
 * Bridges a cloud-game stream and the app's login and payment services. The game sends type-1
 * messages whose JSON payload carries an eventType. receiveMessageSdk reads that type, parses the
 * payload again into the matching request bean, and passes login work to TokenApi or a token
 * endpoint and payment work to a MessagePayDialog and PayManager. Each outcome goes back to the
 * HmcpVideoView as a JSON result bean through sendMessage. The item, price, game and pay-type
 * fields are set when the user picks a payment type, and queryPropPayResult later reads them when
 * it turns an outside PropPayEvent into a result for the game.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.PropPayEvent;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.login.pay.PayManager;
import cn.telvebex.gamehall.login.auth.TokenApi;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.dialog.LoadingDialog;
import cn.telvebex.gamehall.widget.dialog.MessagePayDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.haima.hmcp.beans.Message;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.listeners.OnSendMessageListener;
import com.haima.hmcp.widgets.HmcpVideoView;

public class MessageSDK {
    String TAG = "MessageSDK";

    /**
     * Channel back to the game; while this is null, sendMessage drops every result without sending
     * it.
     */
    HmcpVideoView mGameView;

    /**
     * Hosts the dialogs and toasts, and is the context isDestroyed checks before the loading
     * dialog is shown.
     */
    BaseActivity baseActivity;

    /**
     * One instance serves all payments: startPay and setPayListener in getPayContent, and
     * queryPayStatus in queryPropPayResult, all use it.
     */
    private PayManager payPresenter = new PayManager();
    /**
     * These four fields start empty or zero, so queryPropPayResult skips its BI report until
     * selectType fills them. Only selectType assigns them, so they keep the values of the last
     * selection.
     */
    private String mGameId = "";
    private String mPayType = "";
    private String mItemName = "";
    private int mItemPrice = 0;

    /**
     * Token source for the LOGIN_NEW and CAN_TOUCH_APP_LOGIN replies built in dealRequestLogin.
     */
    private TokenApi cloudLoginPresenter = new TokenApi();

    public MessageSDK(BaseActivity baseActivity, HmcpVideoView mGameView) {
        this.baseActivity = baseActivity;
        this.mGameView = mGameView;
    }

    /**
     * Loading dialog shown while a prop payment status is queried; closeProgressDialog drops it
     * after a pay listener result or a cancel.
     */
    LoadingDialog progressDialog;

    // Matches surrogate pairs and lone surrogates (emoji and other supplementary characters)
    String emoji = "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]";

    /**
     * Null or empty input comes back unchanged; otherwise every regex match of emoji is removed,
     * so a string made only of such characters becomes empty.
     */
    public String filterEmoji(String str) {
        if (!TextUtils.isEmpty(str)) {

            str = str.replaceAll(emoji, "");
        }
        return str;
    }

    /**
     * Clears the reference only when the dialog is showing; a hidden dialog stays referenced, and
     * queryPropPayResult then replaces it because it checks isShowing.
     */
    private void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Maps the status of an outside PropPayEvent to an action: 0 starts a status query by orderId
     * and shows a loading dialog, 1 reports success, 2 or 3 report failure, and any other status
     * does nothing.
     */
    public void queryPropPayResult(PropPayEvent event) {
        int code = event.status;
        String orderId = event.orderId;
        if (code == 0) {
            payPresenter.queryPayStatus(orderId);
            // When the activity is null or destroyed no dialog is shown, because showing one on a
            // destroyed activity fails; the status query above still runs either way.
            if (!isDestroyed(baseActivity)) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new LoadingDialog(baseActivity);
                    progressDialog.show();
                }
            }
        } else if (code == 1) {
            ToastUtils2.postShow("支付成功");

            // The BI report needs the fields set in selectType; with the defaults (empty name,
            // price 0) it is skipped but the result is still sent. An empty mPayType fails
            // equals("WX") and gets the Alipay label.
            if (!TextUtils.isEmpty(mItemName) && mItemPrice > 0) {
                new SimpleBIInfo.Creator("cloudpay_2", "云支付弹窗")
                        .rese8("订购成功弹窗")
                        .rese5(mItemName)
                        .rese16(mItemPrice + "")
                        .gameId(mGameId)
                        .rese9(!mPayType.equals("WX") ? "支付宝" : "微信")
                        .submit();
            }

            PayResult payResult = new PayResult();
            PayResultContent payResultContent = new PayResultContent();
            payResultContent.orderId = orderId;

            payResult.eventType = MessageSdkEventType.PAY;
            payResult.eventResult = true;
            payResult.eventResultDesc = "支付成功";
            payResult.payContent = payResultContent;
            String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(payResult);
            LogUtil.d("receiveMessageSdk", s1);
            sendMessage(s1);
        } else if (code == 2 || code == 3) {
            ToastUtils2.postShow("支付失败");

            if (!TextUtils.isEmpty(mItemName) && mItemPrice > 0) {
                new SimpleBIInfo.Creator("cloudpay_3", "云支付弹窗")
                        .rese8("订购失败弹窗")
                        .rese6("")
                        .reason("支付失败")
                        .rese5(mItemName)
                        .rese16(mItemPrice + "")
                        .gameId(mGameId)
                        .rese9(!mPayType.equals("WX") ? "支付宝" : "微信")
                        .submit();
            }

            PayResult payResult = new PayResult();
            PayResultContent payResultContent = new PayResultContent();
            payResultContent.orderId = orderId;

            payResult.eventType = MessageSdkEventType.PAY;
            payResult.eventResult = false;
            payResult.eventResultDesc = "支付失败";
            payResult.payContent = payResultContent;

            String s2 = new GsonBuilder().disableHtmlEscaping().create().toJson(payResult);
            LogUtil.d("receiveMessageSdk", s2);
            sendMessage(s2);
        }
    }

    /**
     * Answers LOGIN_NEW and CAN_TOUCH_APP_LOGIN and echoes the request's eventType. eventResult is
     * true on every path, even when the token request fails; the paths differ only in which user
     * fields are filled and whether the token is empty.
     */
    private void dealRequestLogin(int eventType) {
        LoginResultNew loginResultNew = new LoginResultNew();
        loginResultNew.eventResult = true;
        loginResultNew.eventResultDesc = "登录成功";
        loginResultNew.eventType = eventType;

        MessageSdkUserInfo userInfo = new MessageSdkUserInfo();
        userInfo.ip = AppConfig.getInstance().clientIp;

        // The full profile goes out only when the user is logged in and cloud login is authorized;
        // userIcon takes LoginManager's area value and userName its gameId value.
        if (LoginManager.getInstance().isLoggedIn() && AppConfig.getInstance().cloudLoginAuthorized) {
            LogUtil.d(TAG, "登录用户，授权");
            userInfo.phoneNumber = LoginManager.getInstance().phone;
            userInfo.deviceId = AppConfig2.getInstance().deviceId;
            userInfo.userIcon = LoginManager.getInstance().area;
            userInfo.userName = LoginManager.getInstance().gameId;
            userInfo.userId = LoginManager.getInstance().userId + "";

            // The reply is sent from the token callback, so it goes out after requestToken
            // completes; userInfo and loginResultNew are captured and finished there.
            cloudLoginPresenter.requestToken(new TokenApi.TokenListener() {
                @Override
                public void fail() {
                    userInfo.token = "";
                    loginResultNew.user = userInfo;
                    String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(loginResultNew);
                    LogUtil.d("receiveMessageSdk", s1);
                    sendMessage(s1);
                }

                @Override
                public void success(String token) {
                    userInfo.token = token;
                    loginResultNew.user = userInfo;
                    String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(loginResultNew);
                    LogUtil.d("receiveMessageSdk", s1);
                    sendMessage(s1);
                }
            });
        } else {
            // A logged-out or unauthorized user gets only ip and deviceId, plus userId when logged
            // in; phone, name and icon stay null and default Gson leaves them out of the JSON.
            LogUtil.d(TAG, "未登录用户直接使用设备信息");
            userInfo.deviceId = AppConfig2.getInstance().deviceId;
            if (LoginManager.getInstance().isLoggedIn()) {
                userInfo.userId = LoginManager.getInstance().userId + "";
            }

            cloudLoginPresenter.requestToken(new TokenApi.TokenListener() {
                @Override
                public void fail() {
                    // A failed token still produces a reply, with token set to "" rather than
                    // null, so the field stays in the JSON.
                    userInfo.token = "";
                    loginResultNew.user = userInfo;
                    String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(loginResultNew);
                    LogUtil.d("receiveMessageSdk", s1);
                    sendMessage(s1);
                }

                @Override
                public void success(String token) {
                    userInfo.token = token;
                    loginResultNew.user = userInfo;
                    String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(loginResultNew);
                    LogUtil.d("receiveMessageSdk", s1);
                    sendMessage(s1);
                }
            });
        }
    }

    /**
     * Treats null as destroyed and any non-Activity context as alive; only an Activity is asked
     * isDestroyed().
     */
    private boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return false;
    }

    /**
     * Every result passes through here. If filterEmoji throws, the stack trace is printed and msg
     * keeps its unfiltered value. All events, including login and ad replies, go out as
     * MessageType.PAY_TYPE, and the listener only logs the send result with no retry.
     */
    private void sendMessage(String msg) {
        try {
            msg = filterEmoji(msg);
            LogUtil.d("receiveMessageSdk-sendMessage", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mGameView != null) {
            mGameView.sendMessage(msg, MessageType.PAY_TYPE, new OnSendMessageListener() {
                @Override
                public void result(boolean b, String s) {
                    LogUtil.d("receiveMessageSdk", b + "|" + s);
                }
            });
        }
    }

    /**
     * Only messages of type 1 are handled. The payload is parsed once as BaseMessageSdkRequestBean
     * to read eventType, then again into the request class for that event. Event types not matched
     * below, PAY_CP among them, get no reply.
     */
    public void receiveMessageSdk(Message message, GameDetail gameDetail) {
        LogUtil.d("receiveMessageSdk", message.type + "|" + message.payload);
        if (message.type == 1) {
            String payload = message.payload;
            Gson gson = new Gson();
            BaseMessageSdkRequestBean baseMessageSdkRequestBean = gson.fromJson(payload, BaseMessageSdkRequestBean.class);

            int eventType = baseMessageSdkRequestBean.eventType;
            if (eventType == MessageSdkEventType.LOGIN) {//登录

                // The plain LOGIN flow replies only to logged-in users; when nobody is logged in,
                // nothing is sent back to the game.
                if (LoginManager.getInstance().isLoggedIn()) {
                    // Gets a token and timestamp from the cloud-pay endpoint with an empty
                    // BaseRequestBean. A connection failure and a server failure both send
                    // eventResult false and show a toast.
                    CloudApiClient.getInstance().postJson("member/cloudPay/v1.0.1.5/generateToken", new BaseRequestBean(), MessageSdkTokenRspBean.class, new ApiCallback() {
                        @Override
                        public void connectFail(String err) {

                            LoginResult loginResult = new LoginResult();
                            loginResult.eventType = MessageSdkEventType.LOGIN;
                            loginResult.eventResult = false;
                            loginResult.eventResultDesc = "登录失败";
                            // Failure replies use plain Gson, with HTML escaping on, unlike the
                            // success path.
                            String s1 = new Gson().toJson(loginResult);
                            LogUtil.d("receiveMessageSdk", s1);
                            sendMessage(s1);

                            baseActivity.showToast("登录失败");
                        }

                        @Override
                        public void fail(String resultCode, String resultDesc) {
                            LoginResult loginResult = new LoginResult();
                            loginResult.eventType = MessageSdkEventType.LOGIN;
                            loginResult.eventResult = false;
                            loginResult.eventResultDesc = "登录失败";
                            String s1 = new Gson().toJson(loginResult);
                            LogUtil.d("receiveMessageSdk", s1);
                            sendMessage(s1);

                            baseActivity.showToast("登录失败");
                        }

                        @Override
                        public void success(Object object) {
                            MessageSdkTokenRspBean messageSdkTokenRspBean = (MessageSdkTokenRspBean) object;
                            // A null response bean sends nothing and shows no toast. The timestamp
                            // arrives from the server with the token and is passed through
                            // unchanged.
                            if (messageSdkTokenRspBean != null) {
                                String token = messageSdkTokenRspBean.resultData.token;
                                long timestamp = messageSdkTokenRspBean.resultData.timestamp;

                                // User mirrors the logged-in profile: userName from gameId,
                                // userIcon from area, and userId turned into a string, so 42
                                // becomes "42".
                                User user = new User();
                                user.userName = LoginManager.getInstance().gameId;
                                user.userIcon = LoginManager.getInstance().area;
                                user.userId = LoginManager.getInstance().userId + "";
                                user.phone = LoginManager.getInstance().phone;
                                user.token = token;
                                user.timestamp = timestamp;

                                LoginResult loginResult = new LoginResult();
                                loginResult.eventType = MessageSdkEventType.LOGIN;
                                loginResult.user = user;
                                loginResult.eventResult = true;
                                loginResult.eventResultDesc = "登录成功";
                                String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(loginResult);
                                LogUtil.d("receiveMessageSdk", s1);
                                sendMessage(s1);

                                baseActivity.showToast("登录成功");
                            }
                        }
                    });
                }
            } else if (eventType == MessageSdkEventType.LOGIN_NEW || eventType == MessageSdkEventType.CAN_TOUCH_APP_LOGIN) {
                LogUtil.d(TAG, "触发云登录");
                // The payload is parsed again only to log cpContent.contentCode; the login reply
                // does not use it.
                LoginRequest loginRequest = gson.fromJson(payload, LoginRequest.class);
                if (loginRequest != null && loginRequest.cpContent != null) {
                    LogUtil.d(TAG, "----------------------" + loginRequest.cpContent.contentCode);
                }

                dealRequestLogin(eventType);

            } else if (eventType == MessageSdkEventType.PAY) {
                PayRequest payRequest = gson.fromJson(payload, PayRequest.class);
                // A request without payContent is ignored and gets no reply.
                PayRequestContent payRequestContent = payRequest.payContent;
                if (payRequestContent != null) {
                    // cloudpay_0 marks the dialog opening; cloudpay_1, 2 and 3 below mark the
                    // click, the success and the failure.
                    new SimpleBIInfo.Creator("cloudpay_0", "云支付弹窗")
                            .rese8("进入 云支付弹窗")
                            .rese5(payRequestContent.itemName)
                            .rese16(payRequestContent.itemPrice + "")
                            .gameId(gameDetail.gameId)
                            .submit();

                    MessagePayDialog messagePayDialog = new MessagePayDialog(baseActivity);
                    // Runs when the user picks a method in the dialog. It stores the item data in
                    // the fields that queryPropPayResult reads later, then either reports a
                    // missing WeChat client or starts the payment.
                    messagePayDialog.setCallback(new MessagePayDialog.PayCallback() {
                        @Override
                        public void selectType(String type) {
                            mGameId = gameDetail.gameId;
                            mPayType = type;
                            mItemName = payRequestContent.itemName;
                            mItemPrice = payRequestContent.itemPrice;

                            new SimpleBIInfo.Creator("cloudpay_1", "云支付弹窗")
                                    .rese8("点击 云支付弹窗-支付")
                                    .rese5(payRequestContent.itemName)
                                    .rese16(payRequestContent.itemPrice + "")
                                    .gameId(gameDetail.gameId)
                                    .rese9(type.equals("WX") ? "微信" : "支付宝")
                                    .submit();

                            // WeChat payment needs the com.tencent.mm package. Without it the game
                            // is told the order failed, and the return skips getPayContent, so no
                            // payment starts.
                            if (type.equalsIgnoreCase("WX")) {
                                boolean wxAppInstalled = AppUtils2.isPackageInstalled("com.tencent.mm");
                                if (!wxAppInstalled) {
                                    ToastUtils2.postShow("未安装微信客户端");

                                    new SimpleBIInfo.Creator("cloudpay_3", "云支付弹窗")
                                            .rese8("订购失败弹窗")
                                            .reason("未安装微信客户端")
                                            .rese5(payRequestContent.itemName)
                                            .rese16(payRequestContent.itemPrice + "")
                                            .gameId(gameDetail.gameId)
                                            .rese9("微信")
                                            .submit();

                                    PayResult payResult = new PayResult();
                                    PayResultContent payResultContent = new PayResultContent();
                                    payResultContent.orderId = payRequestContent.orderId;

                                    payResult.eventType = MessageSdkEventType.PAY;
                                    payResult.eventResult = false;
                                    payResult.eventResultDesc = "未安装微信客户端";
                                    payResult.payContent = payResultContent;
                                    String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(payResult);
                                    LogUtil.d("receiveMessageSdk", s1);
                                    sendMessage(s1);
                                    return;
                                }
                            }

                            getPayContent(baseActivity, payRequestContent.contentCode, payRequestContent.gameAccount, payRequestContent.orderId, payRequestContent.itemName, payRequestContent.itemPrice, type);
                        }

                        @Override
                        public void cancel() {
                            closeProgressDialog();

                            PayResult payResult = new PayResult();
                            PayResultContent payResultContent = new PayResultContent();
                            payResultContent.orderId = payRequestContent.orderId;

                            payResult.eventType = MessageSdkEventType.PAY;
                            payResult.eventResult = false;
                            payResult.eventResultDesc = "取消支付";
                            payResult.payContent = payResultContent;
                            String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(payResult);
                            LogUtil.d("receiveMessageSdk", s1);
                            sendMessage(s1);

                            baseActivity.showToast("取消支付");
                        }
                    });
                    messagePayDialog.show();
                    messagePayDialog.setProductInfo(gameDetail.gameName, payRequestContent.itemPrice, payRequestContent.itemName);
                }
            } else if (eventType == MessageSdkEventType.AD || eventType == MessageSdkEventType.AD_NEW) {//AD
                // Ads are declined: the reply echoes the request's eventType (AD or AD_NEW) with
                // the int eventResult 0.
                AdResult adResult = new AdResult();
                adResult.eventType = baseMessageSdkRequestBean.eventType;
                adResult.eventResult = 0;
                adResult.eventResultDesc = "SDK不支持广告";
                String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(adResult);
                LogUtil.d("receiveMessageSdk", s1);
                sendMessage(s1);
            }
        }
    }

    /**
     * Starts the payment through PayManager and registers the listener that turns its outcome into
     * a PAY result. startPay takes the price before the name, the reverse of this method's
     * parameter order. out_trade_no is the game's orderId and is echoed back in both results.
     */
    private void getPayContent(Activity activity, String contentCode, String gameAccount, String out_trade_no, String itemName, int itemPrice, String type) {
        payPresenter.startPay(activity, contentCode, gameAccount, out_trade_no, itemPrice, itemName, type);
        payPresenter.setPayListener(new PayManager.PayListener() {
            @Override
            public void success() {
                ToastUtils2.postShow("支付成功");

                closeProgressDialog();

                // Here the BI gameId field gets contentCode, not the gameDetail id used in
                // selectType.
                new SimpleBIInfo.Creator("cloudpay_2", "云支付弹窗")
                        .rese8("订购成功弹窗")
                        .rese5(itemName)
                        .rese16(itemPrice + "")
                        .gameId(contentCode)
                        .rese9(type.equals("WX") ? "微信" : "支付宝")
                        .submit();

                PayResult payResult = new PayResult();
                PayResultContent payResultContent = new PayResultContent();
                payResultContent.orderId = out_trade_no;

                payResult.eventType = MessageSdkEventType.PAY;
                payResult.eventResult = true;
                payResult.eventResultDesc = "支付成功";
                payResult.payContent = payResultContent;
                String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(payResult);
                LogUtil.d("receiveMessageSdk", s1);
                sendMessage(s1);
            }

            @Override
            public void fail(String errorCode, String message) {
                // The toast and eventResultDesc both use PayManager's message, so the game sees
                // the same text as the user.
                ToastUtils2.postShow(message);

                closeProgressDialog();

                new SimpleBIInfo.Creator("cloudpay_3", "云支付弹窗")
                        .rese8("订购失败弹窗")
                        .rese6(errorCode)
                        .reason(message)
                        .rese5(itemName)
                        .rese16(itemPrice + "")
                        .gameId(contentCode)
                        .rese9(type.equals("WX") ? "微信" : "支付宝")
                        .submit();

                PayResult payResult = new PayResult();
                PayResultContent payResultContent = new PayResultContent();
                payResultContent.orderId = out_trade_no;

                payResult.eventType = MessageSdkEventType.PAY;
                payResult.eventResult = false;
                payResult.eventResultDesc = message;
                payResult.payContent = payResultContent;
                String s1 = new GsonBuilder().disableHtmlEscaping().create().toJson(payResult);
                LogUtil.d("receiveMessageSdk", s1);
                sendMessage(s1);
            }
        });
    }
}
