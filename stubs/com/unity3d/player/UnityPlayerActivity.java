package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player activity, the app's launcher. Unity renders the game here and its
 * scripts call com.drabetor.lib_hoo.Unity2Android; this stand-in renders nothing, and the start
 * command (src/test/java/.../Start.java) makes those calls in Unity's place.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
