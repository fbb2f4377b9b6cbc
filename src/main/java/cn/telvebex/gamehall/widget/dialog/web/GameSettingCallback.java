/*
 * Turns page actions reported by the settings WebView's bridge into calls on GameSettingWebDialog
 * and on the host's listeners.
 */
package cn.telvebex.gamehall.widget.dialog.web;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.telvebex.gamehall.ui.activity.web.H5Interface;

import com.haima.hmcp.beans.ResolutionInfo;

class GameSettingCallback implements H5Interface.H5ActionListener {

    final GameSettingWebDialog dialog;

    GameSettingCallback(GameSettingWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onExitGame() {
        if (dialog.readyListener != null) {
            // The ready notice is posted to the main looper, so ReadyRunnable calls onReady on the
            // main thread whatever thread reports the exit.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ReadyRunnable(this));
        }
    }

    @Override
    public void onChangeResolution(String name) {
        if (dialog.resolutionListener != null) {
            ResolutionInfo target = null;
            // The first entry whose name equals the page's name wins; with no match the listener
            // still gets called, with a null ResolutionInfo and the name.
            for (ResolutionInfo resolutionInfo : dialog.resolutionList) {
                if (TextUtils.equals(resolutionInfo.name, name)) {
                    target = resolutionInfo;
                    break;
                }
            }
            dialog.resolutionListener.onResolutionSelected(target, name);
        }
    }

    @Override
    public void onCloseGameSettingDialog() {
        dialog.dismiss();
    }
}
