package com.netease.nis.alivedetected;

/** Stand-in for NetEase liveness's callback (a camera device and verification service that can't be had here). */
public interface DetectedListener {
    void onReady(boolean isInitSuccess);

    void onActionCommands(ActionType[] actionTypes);

    void onStateTipChanged(ActionType actionType, String stateTip);

    void onPassed(boolean isPassed, String token);

    void onError(int errorCode, String msg, String detail);

    void onOverTime();

    void onCheck();
}
