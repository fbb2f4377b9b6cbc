package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.model.bean.GameResolutionInfo;

import java.util.ArrayList;

/**
 * Callbacks from the x86/H5 stream page's JS bridge to the play page.
 */
public interface GameResolutionListener {
    void onCidReceived(String cid);

    void onX86Error(String msg);

    void onReady();

    void onFirstFrame(String param);

    void onPing(String param);

    void onResolutionList(ArrayList<GameResolutionInfo> resolutionArr);

    void onX86Tip(String msg);

    void onIdle();
}
