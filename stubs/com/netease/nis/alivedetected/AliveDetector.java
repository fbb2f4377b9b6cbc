package com.netease.nis.alivedetected;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for NetEase liveness's detector (a camera device and verification service that can't
 * be had here). On its own schedule through a Handler it tells the listener: ready after init;
 * on startDetect the action commands, each action's tip one after another (as if the person did
 * each), then a pass with a fresh token for the app's server to check.
 */
public class AliveDetector {
    private static final long STEP_MS = 1500;
    private static AliveDetector instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DetectedListener listener;

    public static synchronized AliveDetector getInstance() {
        if (instance == null) instance = new AliveDetector();
        return instance;
    }

    public void init(Context context, NISCameraPreview preview, String businessId) {
        handler.post(() -> {
            if (listener != null) listener.onReady(true);
        });
    }

    public void setDetectedListener(DetectedListener listener) {
        this.listener = listener;
    }

    public void startDetect() {
        handler.removeCallbacksAndMessages(null);
        final ActionType[] actions = ActionType.values();
        handler.post(() -> {
            if (listener != null) listener.onActionCommands(actions);
        });
        for (int i = 0; i < actions.length; i++) {
            final ActionType action = actions[i];
            handler.postDelayed(() -> {
                if (listener != null) listener.onStateTipChanged(action, action.getActionTip());
            }, STEP_MS * i);
        }
        handler.postDelayed(() -> {
            if (listener != null) listener.onPassed(true, UUID.randomUUID().toString());
        }, STEP_MS * actions.length);
    }

    public void stopDetect() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopDetect();
        listener = null;
    }
}
