/*
 * Deferred step that starts the given intent with the activity's custom transition and then
 * finishes the loading page, unless the activity was destroyed before it ran.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;

import cn.telvebex.gamehall.R;

class DelayedLaunchRunnable implements Runnable {
    final BaseGameLoadingActivity activity;
    final Intent intent;

    DelayedLaunchRunnable(BaseGameLoadingActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Skipping after destroy keeps it from starting a screen or finishing a page that is
        // already gone.
        if (activity.destroyed) {
            return;
        }
        activity.startActivity(intent);
        // The transition must follow startActivity to apply to that launch.
        activity.overridePendingTransition(R.anim.migu_anim_activity_in1,
                R.anim.migu_anim_activity_out1);
        activity.finishPage();
    }
}
