package cn.telvebex.gamehall.widget.game;

import android.animation.ValueAnimator;

// Listener on the alpha fade-out animator: simply maps animated value onto setAlpha.
class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RocketLoadingAnim anim;
    AlphaUpdateListener(RocketLoadingAnim rl){ anim = rl; }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float v = (float)anim.alphaAnimator.getAnimatedValue();
        // Animated value 0 to 1 becomes alpha 1 to 0; 0.25 gives 0.75.
        anim.setAlpha(1.0F - v);
    }
}
