/*
 * Advances the guide on each tap of its image. It drops the shown id, then either displays the
 * next one or, when none remain, hides the image and layout, reveals the flow button and calls the
 * finish callback.
 */
package cn.telvebex.gamehall.widget.game;

import android.view.View;

class GuideButtonClickListener implements View.OnClickListener {
    final GameGuideLayout layout;

    GuideButtonClickListener(GameGuideLayout gameGuideLayout) {
        layout = gameGuideLayout;
    }

    @Override
    public void onClick(View view) {
        if(!layout.imageIds.isEmpty()){
            layout.imageIds.remove(0);
        }

        if(layout.imageIds.isEmpty()){
            layout.imageView.setClickable(false);
            layout.imageView.setVisibility(View.GONE);

            // 隐藏当前布局并显示游戏按钮
            layout.setVisibility(View.GONE);
            layout.flowButton.setVisibility(View.VISIBLE);

            // 回调完成
            if(null != layout.overListener){
                layout.overListener.onGuideOver();
            }
        }else{
            layout.imageView.setImageResource(layout.imageIds.get(0));
        }
    }
}
