/*
 * Callbacks for a real-name submission: onClose on a pass, onVerify with code and message.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game.realname;

/**
 * 实名认证提交结果。
 */
public interface RealNameListener {
    /** 认证通过（code "0"）。 */
    void onClose();

    void onVerify(String code, String msg);
}
