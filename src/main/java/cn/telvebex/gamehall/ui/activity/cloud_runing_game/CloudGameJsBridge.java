/*
 * JavaScript bridge that the H5 cloud-game page calls on the WebView's background bridge thread.
 * Most entry points log the payload and post a small Runnable to a main-looper WeakHandler, and
 * that task forwards the string to the GameResolutionListener given to setListener. The payment
 * callbacks instead build a PayResultEvent and post it on the default EventBus.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

import cn.telvebex.gamehall.event.pay.PayResultEvent;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.GameResolutionListener;
import cn.telvebex.gamehall.widget.weakhandler.WeakHandler;

/**
 * 云游戏 H5 JS Bridge。
 * 这里接收 H5 回传的分辨率、延迟、支付结果等信息，并通过 Handler 切回主线程处理。
 */
public class CloudGameJsBridge {
    public Context context;
    public String text = "";
    /**
     * Bound to the main looper, so every task posted here runs on the UI thread, where listener
     * callbacks may touch views.
     */
    private WeakHandler handler;
    /**
     * The posted tasks read this field when they run, not when they are posted, so the listener
     * set at that moment receives the event. The tasks shown here skip the call when it is null.
     */
    GameResolutionListener listener;
    public CloudGameJsBridge(Context context) {
        handler = new WeakHandler(Looper.getMainLooper());
        this.context = context;
    }

    void setListener(GameResolutionListener listener){
        this.listener = listener;
    }

    @JavascriptInterface
    public void cloudGameErr(String data) {
        LogUtil.debug("cloudIdInfo",  data);
        handler.post(new CloudGameErrTask(this, data));

    }

    //H5回调js通信
    @JavascriptInterface
    public void cloudGameInfo(String data) {
        LogUtil.debug("cloudIdInfo",  data);
        handler.post(new CallbackFailTask(this, data));

    }


    @JavascriptInterface
    public void cloudIdInfo(String data) {
        handler.post(new CloudIdInfoTask(this, data));

    }
    @JavascriptInterface
    public void firstFrameArrived(String data) {
        LogUtil.debug("FirstFrameEvent", data);
        handler.post(new CallbackDispatchTask(this, data));

    }
    @JavascriptInterface
    public void gameDetailJump(String url) {
        if (TextUtils.isEmpty(url)) return ;
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("gameid");
    }
    @JavascriptInterface
    public void gameResolutions(String data) {
        LogUtil.debug("gameResolutions",  data);
        handler.post(new ResolutionParseTask(this, data));
    }
    @JavascriptInterface
    public void latency(String data) {
        LogUtil.debug("latency",  data);
        handler.post(new CallbackStringTask(this, data));

    }
    /**
     * Both payment callbacks post to EventBus directly on the bridge thread rather than through
     * the handler. message holds the failure code here and the cloud id on success.
     */
    @JavascriptInterface
    public void payFail(int gameId, String code) {
        LogUtil.debug("payFail",  gameId+"-"+code);
        PayResultEvent event=new PayResultEvent();
        event.message=code;
        event.success=false;
        event.gameId=gameId;
        EventBus.getDefault().post(event);
    }
    @JavascriptInterface
    public void paySuccess(int gameId, String cloudId) {
        LogUtil.debug("paySuccess",  gameId+"-"+cloudId);
        PayResultEvent event=new PayResultEvent();
        event.message=cloudId;
        event.success=true;
        event.gameId=gameId;
        EventBus.getDefault().post(event);
    }
}
