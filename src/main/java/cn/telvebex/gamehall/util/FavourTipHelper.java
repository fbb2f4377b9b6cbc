/*
 * Adds or removes a tip view over a game screen, based on the game's member level and the global
 * flags in AppConstants. The caller supplies the container, a pixel position and a tag. The tag
 * marks each added tip so that a later call with both flags off can find and remove it.
 */
package cn.telvebex.gamehall.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConstants;
import cn.telvebex.gamehall.model.bean.GameDetail;

public class FavourTipHelper {

    private Context mContext;

    public FavourTipHelper(Context context) {
        mContext = context;
    }

    public void updateFavourTip(ViewGroup container, int x, int y, String mFavourTipTag, GameDetail gameDetail) {
        if (container == null || mContext == null) return;

        // Member levels 2 and 3 leave the container unchanged, neither adding nor removing a tip.
        if (gameDetail != null && (gameDetail.memberGameLevel == 3 || gameDetail.memberGameLevel == 2)) return;

        // The member text applies when member tips are on and the level is not 4; level 4 or a
        // null gameDetail falls through to the general tip.
        if (AppConstants.memberFavourEnabled && gameDetail != null && gameDetail.memberGameLevel != 4) {
            View favourView = LayoutInflater.from(mContext).inflate(R.layout.layout_favour, null);
            TextView tvFavourTip = favourView.findViewById(R.id.favour_tip);
            tvFavourTip.setText(AppConstants.memberFavourTip);
            favourView.setTag(mFavourTipTag);
            // The margins place the tip at x, y only where the container honors RelativeLayout
            // params.
            ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = x;
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = y;

            favourView.setLayoutParams(layoutParams);
            // An existing tip with the same tag is not removed first, so each call adds another
            // view.
            container.addView(favourView, layoutParams);
        } else {
            if (AppConstants.favourEnabled) {
                View favourView = LayoutInflater.from(mContext).inflate(R.layout.layout_favour, null);
                TextView tvFavourTip = favourView.findViewById(R.id.favour_tip);
                tvFavourTip.setText(AppConstants.favourTip);
                favourView.setTag(mFavourTipTag);
                ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = x;
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = y;
                favourView.setLayoutParams(layoutParams);
                container.addView(favourView, layoutParams);
            } else {
                int count = container.getChildCount();
                for (int i = 0; i < count; i++) {
                    View item = container.getChildAt(i);
                    // Tags are compared as strings, so a null tag reads "null"; only the first
                    // match is removed before returning.
                    if (item != null && TextUtils.equals(mFavourTipTag, "" + item.getTag())) {
                        container.removeView(item);
                        return;
                    }
                }
            }
        }
    }
}
