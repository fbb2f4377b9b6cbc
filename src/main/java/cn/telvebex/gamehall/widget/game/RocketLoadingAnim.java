/*
 * A loading strip with a frame-animated rocket and a percent label, whose progress comes from a
 * linear 0-to-1 ValueAnimator or from setProgress calls. Progress is computed as lastEaterPosition
 * plus the new share, so pauseProgress saves the current value there and the next startProgress
 * resumes from it. While pluginActive is set, progress is held at 99, or at 25 after enableCap. A
 * run that reaches 100 starts a one-second fade whose end goes to AlphaAnimEndListener, and band
 * changes are reported as levels 1 to 4 through LevelChangeListener.
 */
package cn.telvebex.gamehall.widget.game;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.LogUtil;

public class RocketLoadingAnim extends LinearLayout {
    private AnimationDrawable rocketAnimation;

    TextView progressText;

    private ValueAnimator pendingAnimator = null;

    ValueAnimator progressAnimator = null;
    ValueAnimator alphaAnimator;
    int progress = 0;
    /**
     * Set when the animator first shows 100 so the fade starts only once; resetProgress does not
     * clear it, so a second run to 100 on this view starts no fade.
     */
    boolean completed = false;

    private LevelChangeListener progressListener;
    AlphaAnimEndListener alphaEndListener;

    /**
     * Base percent the next run adds onto; pauseProgress stores the paused value here, with 100 or
     * more stored as 0.
     */
    int lastEaterPosition = 0;
    // Last level passed to progressListener; -1 = never notified.
    private int lastNotifiedLevel = -1;
    boolean capped = false;
    boolean pluginActive = false;

    public interface LevelChangeListener {
        void onLevelChanged(int level);
    }

    public interface AlphaAnimEndListener{
        void onAlphaAnimEnd();
    }

    public RocketLoadingAnim(Context context) {
        this(context, (AttributeSet) null);
    }

    public RocketLoadingAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the portrait attribute string "1" picks the portrait layout; the rocket frame animation
     * starts at once, before any progress run.
     */
    public RocketLoadingAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        progress = 0;
        lastEaterPosition = 0;
        lastNotifiedLevel = -1;
        capped = false;
        pluginActive = false;

        TypedArray array = context.obtainStyledAttributes(attrs, cn.telvebex.gamehall.R.styleable.RocketLoadingAnim);
        boolean isPortrait = TextUtils.equals(array.getString(cn.telvebex.gamehall.R.styleable.RocketLoadingAnim_portrait), "1");
        View root = LayoutInflater.from(context).inflate(isPortrait? R.layout.rocket_loading_potrit_anim:R.layout.rocket_loading_anim,null);
        array.recycle();

        android.widget.ImageView rocketImageView = (android.widget.ImageView) root.findViewById(cn.telvebex.gamehall.R.id.rocket_loading);
        rocketImageView.setImageResource(R.drawable.lottery_animlist);
        rocketAnimation = (AnimationDrawable) rocketImageView.getDrawable();
        rocketAnimation.start();

        progressText = (TextView) root.findViewById(cn.telvebex.gamehall.R.id.text_progress);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);

        addView(root);

    }

    private void startProgressAnimation(long duration) {
        progressAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        progressAnimator.setDuration(duration);
        progressAnimator.setRepeatCount(0);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        progressAnimator.addListener(new ProgressEndListener(this));
        if (!progressAnimator.isRunning()) {
            progressAnimator.start();
        }
    }

    /**
     * Maps progress to levels 1 (up to 25), 2 (26 to 50), 3 (51 to 99) and 4 (above). It calls the
     * listener only when the level differs from the last one reported, so values 10, 20, 30 report
     * 1 once, then 2.
     */
    final void notifyLevelChanged() {
        if (progress <= 25) {
            if (progressListener == null || lastNotifiedLevel == 1) return;
            lastNotifiedLevel = 1;
            progressListener.onLevelChanged(1);
        } else if (progress <= 50) {
            if (progressListener == null || lastNotifiedLevel == 2) return;
            lastNotifiedLevel = 2;
            progressListener.onLevelChanged(2);
        } else if (progress <= 99) {
            if (progressListener == null || lastNotifiedLevel == 3) return;
            lastNotifiedLevel = 3;
            progressListener.onLevelChanged(3);
        } else {
            // Level 4 is not reported while the plugin drives the progress
            if (progressListener == null || lastNotifiedLevel == 4 || pluginActive) return;
            lastNotifiedLevel = 4;
            progressListener.onLevelChanged(4);
        }
    }

    /**
     * Cancelling a running fade first makes its end listener report an end; a new one-second fade
     * from full to zero alpha then starts.
     */
    final void startFadeOut() {
        LogUtil.d("pcm", "开始透明度");
        if(alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }

        alphaAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        alphaAnimator.setDuration(1000L);
        alphaAnimator.setRepeatCount(0);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
        alphaAnimator.addListener(new AlphaEndListener(this));
        alphaAnimator.start();
    }

    private void cancelPending() {
        if (pendingAnimator != null && pendingAnimator.isRunning()) {
            pendingAnimator.cancel();
        }
    }

    public void stopAnimation() {
        try {
            pauseProgress();
            if (rocketAnimation != null && rocketAnimation.isRunning()) {
                rocketAnimation.stop();
                LogUtil.d("rocket", "停止动画");
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * Saves any running position, sets the plugin hold and starts a new run of time milliseconds
     * from the saved base; paused at 40, startProgress(false, 3000) reaches 100 after 1.8 s and
     * stops there.
     */
    public void startProgress(boolean isPlugOne, int time) {
        pauseProgress();
        cancelPending();
        pluginActive = isPlugOne;
        startProgressAnimation(time);
    }

    /** 进度从 0 重新开始。 */
    public void resetProgress() {
        lastEaterPosition = 0;
        progress = 0;
    }

    public void enableCap() {
        capped = true;
    }

    /**
     * Acts only while the animator runs, so a second call keeps the base saved by the first.
     */
    public void pauseProgress() {
        if(progressAnimator != null && progressAnimator.isRunning()) {
            lastEaterPosition = progress >= 100 ? 0 : progress;
            progressAnimator.cancel();
        }
    }

    /**
     * Returns progress, not the stored base, turning a value above 100 into 0 first.
     */
    public float getmLasteEatErPositionX() {
        LogUtil.d("pcm----", "---------" + lastEaterPosition);
        if(progress > 100) {
            progress = 0;
        }
        return (float)progress;
    }

    public void setCurrentPcmProgressForStatus(LevelChangeListener listener) {
        progressListener = listener;
    }

    public void setNotifyAlphAnimatorEndListener(AlphaAnimEndListener listener) {
        alphaEndListener = listener;
    }

    /**
     * Sets the base for later runs and turns on the plugin hold. The label shows 0% for values at
     * or below 0, while progress waits for the next update.
     */
    public void setProgresForPuglin(int processValue) {
        LogUtil.d("pcm", "===========" + processValue);
        lastEaterPosition = processValue;
        pluginActive = true;
        if(processValue <= 0) {
            this.progressText.setText("0%");
        } else {
            this.progressText.setText(lastEaterPosition + "%");
        }

    }

    /**
     * Adds to the saved base instead of replacing progress, so base 30 plus 50 shows 80%. It
     * applies the plugin holds but no clamp at 100 and no fade.
     */
    public void setProgress(int progress1) {
        progress = lastEaterPosition + progress1;
        notifyLevelChanged();
        if (capped) {
            if (pluginActive && progress >= 25) {
                progress = 25;
                pauseProgress();
            }
        } else {
            if (pluginActive && progress >= 99) {
                progress = 99;
                pauseProgress();
            }
        }
        progressText.setText(progress + "%");
    }

    public void setProgressTextColor(int color) {
        if (progressText != null) {
            progressText.setTextColor(color);
        }
    }

    public void setmLastEaterPositionX(float lastEaterPosition) {
        this.lastEaterPosition = (int)lastEaterPosition;
        LogUtil.d("pcm", "设置上次pcm位置" + this.lastEaterPosition);
    }
}
