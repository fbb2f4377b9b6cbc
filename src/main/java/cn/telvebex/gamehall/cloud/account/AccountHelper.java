/*
 * Sets the shared clientEnabled flag on the AppConfig singleton and then reports success to the
 * caller's listener, with no request involved.
 */
package cn.telvebex.gamehall.cloud.account;

import cn.telvebex.gamehall.config.AppConfig;

public class AccountHelper {
    public interface SuccessListener {
        void success();
    }

    public void enableVip(final SuccessListener listener) {
        AppConfig.getInstance().clientEnabled = true; // TimeLimitCallback 读的开关
        // The listener is optional; with null the flag is still set.
        if (listener != null) {
            listener.success();
        }
    }
}
