package com.drabetor.lib_hoo.ui;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;

import host.Start.Host;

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

    /** Taps the shown text view that reads exactly this (a list row). */
    public static void tapText(Host host, String text) throws Exception {
        find(host.top().getWindow().getDecorView(), text).performClick();
        host.settle(300);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
