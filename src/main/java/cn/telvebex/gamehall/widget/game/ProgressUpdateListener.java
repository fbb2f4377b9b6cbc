/*
 * Turns each frame of the 0-to-1 progress animator into a percent, holds or clamps it, shows it,
 * and starts the fade-out the first time it reads 100.
 */
package cn.telvebex.gamehall.widget.game;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RocketLoadingAnim anim;
    ProgressUpdateListener(RocketLoadingAnim rl){ anim = rl; }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float)anim.progressAnimator.getAnimatedValue();
        // The fraction adds 100 points to the saved base, so base 40 at fraction 0.6 gives 100;
        // levels are notified from this raw value before any clamp.
        anim.progress = (int)(100.0F * value + (float)anim.lastEaterPosition);
        anim.notifyLevelChanged();
        if (anim.capped) {
            if (anim.pluginActive && anim.progress >= 25) {
                anim.progress = 25;
                anim.pauseProgress();
            }
        } else {
            if (anim.pluginActive && anim.progress >= 99) {
                anim.progress = 99;
                anim.pauseProgress();
            }
        }
        if(anim.progress > 100) {
            anim.progress = 100;
            anim.pauseProgress();
        }
        int tempProgress = anim.progress;
        anim.progressText.setText(tempProgress + "%");
        if(tempProgress == 100 && !anim.completed) {
            anim.completed = true;
            anim.startFadeOut();
        }
    }
}
