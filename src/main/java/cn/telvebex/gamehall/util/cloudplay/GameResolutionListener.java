package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.model.bean.GameResolutionInfo;

import java.util.ArrayList;

/**
 * Callbacks for loading, choosing and reporting game stream resolutions. A load failure arrives as
 * a message string.
 */
public interface GameResolutionListener {
    void onResolutionsLoaded(ArrayList<GameResolutionInfo> list);

    void onResolutionFailed(String msg);

    void onResolutionSelected(String status);

    void onResolutionStatus(String status);

    void onResolutionFocus(String focus);

    void onDefaultResolution(String default1080P);

}
