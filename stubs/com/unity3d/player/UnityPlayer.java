package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's player (an engine host that can't be had here).
 * Only the static UnitySendMessage that ui/unity/UnityExtensions.kt looks up by reflection:
 * each message is printed and kept, so the start command and the tests can read them.
 */
public final class UnityPlayer {

    /** Messages received, each as "gameObject.method(data)". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String data) {
        String message = gameObject + "." + method + "(" + data + ")";
        messages.add(message);
        System.out.println("[Unity] " + message);
    }
}
