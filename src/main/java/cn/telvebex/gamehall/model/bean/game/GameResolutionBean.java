/*
 * Wraps the resolutions list, which stays null until something assigns it.
 */
package cn.telvebex.gamehall.model.bean.game;

import java.util.ArrayList;

public class GameResolutionBean {

    // 分辨率
    public ArrayList<GameResolution> resolutions;
}
