/*
 * Stand-in for the Haima cloud-gaming SDK (com.haima.hmcp), a remote game renderer that can't be
 * had here. Only the members this app calls; it renders nothing.
 */
package com.haima.hmcp.widgets;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.OnSendMessageListener;

/**
 * The player view. It draws nothing. It answers the hosting Activity (an HmcpPlayerListener) with
 * the status messages of a stream: play(Bundle) gives {"status":1} (ready, the app calls play()),
 * play() and reconnection() give {"status":2} (streaming) and {"status":102} (first frame).
 */
public class HmcpVideoView extends View {

    private static int sessions;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HmcpVideoView(Context context) {
        super(context);
    }

    public HmcpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private HmcpPlayerListener listener() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof HmcpPlayerListener)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof HmcpPlayerListener ? (HmcpPlayerListener) context : null;
    }

    private void status(final int status) {
        main.post(new Runnable() {
            @Override
            public void run() {
                HmcpPlayerListener listener = listener();
                if (listener != null) {
                    listener.HmcpPlayerStatusCallback("{\"status\":" + status + "}");
                }
            }
        });
    }

    public void setConfigInfo(String configInfo) {
    }

    public void setUserInfo(UserInfo userInfo) {
    }

    /** the bundle of the last play(Bundle), as the app built it */
    public Bundle played;

    public void play(Bundle bundle) {
        played = bundle;
        HmcpManager.getInstance().cloudId = "stub-cid-" + (++sessions);
        status(1);
    }

    public void play() {
        status(2);
        status(102);
    }

    public void entryQueue() {
    }

    public void reconnection() {
        play();
    }

    public void backToGame() {
    }

    public int getVideoLatency() {
        return 0;
    }

    public void onSwitchResolution(int level, ResolutionInfo info, int type) {
    }

    public void reportFinishInfo(int step, String cid, String pkg, String channel, String version,
                                 String imei, String userId, String gameId) {
    }

    public void sendMessage(String payload, MessageType type, final OnSendMessageListener callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.result(true, "");
                }
            }
        });
    }

    public void release() {
    }

    public void release(String reason) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onRestart(int remainTime) {
    }

    public void onDestroy() {
    }
}
