/*
 * Runnable that parses its JSON string into a list of GameResolutionInfo with Gson and passes the
 * list to the bridge listener's onResolutionList.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.model.bean.GameResolutionInfo;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

class ResolutionParseTask implements Runnable {
    final CloudGameJsBridge owner;
    final String json;

    ResolutionParseTask(CloudGameJsBridge owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            Gson gson = new Gson();
            // The anonymous-style subclass is required because a parameterized class literal
            // cannot be written; getType returns the captured argument.
            Type listType = new ResolutionListTypeToken(this).getType();
            ArrayList<GameResolutionInfo> list = gson.fromJson(json, listType);
            if (owner.listener != null) {
                owner.listener.onResolutionList(list);
            }
        } catch (Exception e) {
            // Parse errors are printed and swallowed, so malformed JSON produces no listener call.
            e.printStackTrace();
        }
    }
}
