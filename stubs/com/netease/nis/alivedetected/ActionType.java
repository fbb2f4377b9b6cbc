package com.netease.nis.alivedetected;

/** Stand-in for NetEase liveness's action kinds (a camera device and verification service that can't be had here). */
public enum ActionType {
    ACTION_BLINK_EYES("请眨眨眼"),
    ACTION_OPEN_MOUTH("请张张嘴"),
    ACTION_TURN_HEAD_TO_LEFT("请慢慢左转头"),
    ACTION_TURN_HEAD_TO_RIGHT("请慢慢右转头");

    private final String actionTip;

    ActionType(String actionTip) {
        this.actionTip = actionTip;
    }

    public String getActionTip() {
        return actionTip;
    }
}
