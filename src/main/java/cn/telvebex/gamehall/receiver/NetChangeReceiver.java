/*
 * Handles connectivity broadcasts by posting a NetChangeEvent for each one. Only when NetworkUtil
 * reports a type different from the last one seen does it refresh the network state, update the
 * mobile flags in GlobalState, post a NetStateEvent and log a BI event. The last type is kept per
 * receiver instance and starts empty, so the first broadcast counts as a change unless its type is
 * empty too.
 */
package cn.telvebex.gamehall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telvebex.gamehall.event.NetChangeEvent;
import cn.telvebex.gamehall.event.NetStateEvent;
import cn.telvebex.gamehall.global.GlobalState;
import cn.telvebex.gamehall.util.BiReporter;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络广播监听
 */
public class NetChangeReceiver extends BroadcastReceiver {
    /**
     * The branch below never stores an empty type here. A drop to an empty type keeps the old
     * value, so the change handling repeats on each such broadcast.
     */
    String lastNetType = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posted before any comparison, so subscribers hear about every broadcast, including
        // repeats of the same type.
        EventBus.getDefault().post(new NetChangeEvent());

        String currentNetType = NetworkUtil.getNetType();
        LogUtil.d("NetChangeReceiver", currentNetType + "--" + lastNetType);
        if (!lastNetType.equals(currentNetType)) {
            if (!TextUtils.isEmpty(currentNetType)) {
                lastNetType = currentNetType;
            }
            // Type "1" is handled as non-mobile and "2" as mobile. Any other type, including
            // empty, changes no flags and posts no NetStateEvent, but still reaches the report
            // below.
            if ("1".equals(currentNetType)) {
                NetworkUtil.refreshNetState();
                GlobalState.getInstance().mobileNetwork = false;
                EventBus.getDefault().post(netState(false));
            } else if ("2".equals(currentNetType)) {
                LogUtil.d("切换 网络到移动网络");
                NetworkUtil.refreshNetState();
                GlobalState.getInstance().mobileNetwork = true;

                // mobileNetwork was just set to true, so this runs when mobile data is not allowed
                // but a confirmation was recorded. Both flags are cleared, so this switch consumes
                // the confirmation, while the event below still reports mobile.
                if (GlobalState.getInstance().mobileNetwork && !GlobalState.getInstance().mobileNetworkAllowed) {
                    if (GlobalState.getInstance().mobileNetworkConfirmed) {
                        GlobalState.getInstance().mobileNetwork = false;
                        GlobalState.getInstance().mobileNetworkConfirmed = false;
                    }
                }
                EventBus.getDefault().post(netState(true));
            }

            //原生游戏中不上传日志
            if (!GlobalState.getInstance().inNativeGame) {
                BiReporter.reportEvent("network_0", "切换 网络到xxx具体网络", "", "", "", "", "", "", "", NetworkUtil.getNetName());
            }
        }
        if (TextUtils.isEmpty(lastNetType)) {
            lastNetType = currentNetType;
        }
    }

    private static NetStateEvent netState(boolean mobile) {
        NetStateEvent event = new NetStateEvent();
        event.isMobile = mobile;
        return event;
    }
}
