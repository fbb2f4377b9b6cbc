package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import com.haima.hmcp.beans.ResolutionInfo;

import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.widget.dialog.web.GameSettingWebDialog;

/**
 * Loading page: a resolution picked in the settings dialog is stored and used when the game starts.
 */
class GameSettingResolutionListener implements GameSettingWebDialog.ResolutionListener {
    final BaseGameLoadingActivity activity;

    GameSettingResolutionListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResolutionSelected(ResolutionInfo resolutionInfo, String name) {
        SharedPrefs.put("choicedName", name);
        if (resolutionInfo != null) {
            SharedPrefs.put("choiceId", resolutionInfo.id);
        }
    }
}
