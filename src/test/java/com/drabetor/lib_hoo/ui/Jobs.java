package com.drabetor.lib_hoo.ui;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;

/** What the login, account and delete tests share beside the harness. */
public final class Jobs {
    private Jobs() {
    }

    /**
     * Before each test: utilcode keeps the first test's Application (Robolectric makes one a test, in one process),
     * so it is handed this one, and SPUtils' cached preferences are emptied as a new install's are; Unity's message
     * list starts empty.
     */
    public static void fresh() {
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear(true);
        UnityPlayer.messages.clear();
    }
}
