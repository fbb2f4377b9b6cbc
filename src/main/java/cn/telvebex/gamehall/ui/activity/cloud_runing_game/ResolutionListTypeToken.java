/*
 * Gson TypeToken subclass that captures ArrayList<GameResolutionInfo> as a generic Type.
 * ResolutionParseTask needs it to get a typed list despite erasure.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.model.bean.GameResolutionInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ResolutionListTypeToken extends TypeToken<ArrayList<GameResolutionInfo>> {
    final ResolutionParseTask owner;

    ResolutionListTypeToken(ResolutionParseTask owner) {
        this.owner = owner;
    }
}
