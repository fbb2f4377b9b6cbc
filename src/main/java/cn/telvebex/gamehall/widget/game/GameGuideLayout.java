/*
 * Covers its area with one center-cropped image and steps through a queue of guide images, one per
 * tap, via GuideButtonClickListener. When the queue empties, the listener hides this layout, shows
 * the stored flow button and calls overListener, so setGuideButton has to store a button before
 * the last tap. showGuide shows the head of the queue, or hides the layout at once when the queue
 * is empty.
 */
package cn.telvebex.gamehall.widget.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.widget.CloudGameFlowButton;

import java.util.ArrayList;

/**
 * 游戏引导图
 */

public class GameGuideLayout extends RelativeLayout {

    ImageView imageView;

    /**
     * Resource ids still to show; index 0 is the one on screen.
     */
    ArrayList<Integer> imageIds = new ArrayList<>();

    public interface ShowGuideOverListener{
        void onGuideOver();
    }

    ShowGuideOverListener overListener;

    CloudGameFlowButton flowButton;

    public GameGuideLayout(Context context) {
        this(context, null);
    }

    public GameGuideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if(getChildCount() == 0){
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams1);
            addView(imageView);
        }
        imageView.setOnClickListener(new GuideButtonClickListener(this));
    }

    public void showGuide(){
        if(null != imageIds && !imageIds.isEmpty()){
            imageView.setImageResource(imageIds.get(0));

        }else{
            setVisibility(View.GONE);
        }
    }

    /**
     * A null button leaves the queue and the stored button unchanged; otherwise the queue is
     * emptied.
     */
    public void setGuideButton(String flags, CloudGameFlowButton button, boolean hasGuide, boolean needShowGuideLogo){
        if(null == button){
            return;
        }

        if(!imageIds.isEmpty()){
            imageIds.clear();
        }

        flowButton = button;

        if(TextUtils.equals(flags,"0")){

        }
    }

    public void setShowGuildeOverListener(ShowGuideOverListener sholGuildeOverListener){
        this.overListener = sholGuildeOverListener;
    }

}
