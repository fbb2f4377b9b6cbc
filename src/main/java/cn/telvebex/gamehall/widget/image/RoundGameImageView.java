/*
 * Wraps a rounded game image with an optional host badge. Construction reads the XML attributes,
 * inflates a layout holding a RoundImageViewNew and a badge ImageView, then passes the corner code
 * and radius to the image. It also picks the badge artwork and top margin from the icon style
 * code. Badge visibility starts from the isHostGame attribute, and setHostGame can later change it
 * from game data.
 */
package cn.telvebex.gamehall.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.game.GameTypeInfo;
import cn.telvebex.gamehall.util.ScreenUtil;

public class RoundGameImageView extends RelativeLayout {

    RoundImageViewNew roundImage;
    ImageView hostIcon;

    private boolean hostGame;

    /**
     * These defaults hold only when no AttributeSet is given. With attributes present, a missing
     * entry reads as null. RoundImageViewNew treats a null corner code as all corners rounded, and
     * a null icon style leaves the badge's image and margin as inflated.
     */
    private String roundType = "9";
    private String hostIconType = "1";
    /**
     * Zero means the per-style default dp margin is used; any other value goes through
     * ScreenUtil.scaleToScreen.
     */
    private float hostIconMarginTop;
    /**
     * Without attributes this stays 0, so the inner image gets a zero radius.
     */
    private float roundRadius;

    public RoundGameImageView(Context context) {
        super(context);
        init(context,null);
    }

    public RoundGameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundGameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundGameImageView);
            hostGame = typedArray.getBoolean(R.styleable.RoundGameImageView_isHostGame, false);
            roundType = typedArray.getString(R.styleable.RoundGameImageView_imageGameRoundType);
            hostIconType = typedArray.getString(R.styleable.RoundGameImageView_hostGameIconType);
            roundRadius = typedArray.getDimension(R.styleable.RoundGameImageView_imageGameRoundRadius,5.0f);
            hostIconMarginTop = typedArray.getDimension(R.styleable.RoundGameImageView_hostIconMarginTop,0.0f);
            typedArray.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the root's layout_* attributes are dropped, and addView supplies
        // default RelativeLayout params.
        View content = inflater.inflate(R.layout.layout_round_game_image,null);
        addView(content);
        // Runs after attribute parsing because it pushes roundType and roundRadius into the inner
        // image.
        setupViews(content);
    }

    private void setupViews(View content) {
        roundImage = (RoundImageViewNew) content.findViewById(R.id.image);
        roundImage.setImageRadiusType(roundType);
        roundImage.setRectRadius(roundRadius);
        hostIcon = (ImageView) content.findViewById(R.id.icon_host);

        // The params are edited in place without setLayoutParams. The cast requires the badge's
        // parent in the inflated layout to be a RelativeLayout.
        LayoutParams params = (LayoutParams) hostIcon.getLayoutParams();
        // Codes 1, 2 and 3 pick the small, big and minimal badge, with default top margins of 10,
        // 8 and 4 dp. Any other code keeps the layout's own image and margin.
        if ("1".equals(hostIconType)) {
            if (hostIconMarginTop == 0f) {
                params.topMargin = ScreenUtil.dpToPx(10);
            } else {
                params.topMargin = (int) ScreenUtil.scaleToScreen(hostIconMarginTop);
            }

            hostIcon.setImageResource(R.mipmap.icon_game_host_small);
        } else if ("2".equals(hostIconType)) {
            if (hostIconMarginTop == 0f) {
                params.topMargin = ScreenUtil.dpToPx(8);
            } else {
                params.topMargin = (int) ScreenUtil.scaleToScreen(hostIconMarginTop);
            }
            hostIcon.setImageResource(R.mipmap.icon_game_host_big);
        } else if ("3".equals(hostIconType)) {
            if (hostIconMarginTop == 0f) {
                params.topMargin = ScreenUtil.dpToPx(4);
            } else {
                params.topMargin = (int) ScreenUtil.scaleToScreen(hostIconMarginTop);
            }
            hostIcon.setImageResource(R.mipmap.icon_game_host_minimal);
        }
        if (hostGame) {
            hostIcon.setVisibility(VISIBLE);
        } else {
            hostIcon.setVisibility(GONE);
        }
    }

    public ImageView getImageView(){
        return roundImage;
    }

    /**
     * Hides the badge first, then shows it when gameTypes contains "8", or when gameTypeList has
     * exactly one entry whose type is 8. A two-entry list that includes type 8 keeps it hidden.
     */
    public void setHostGame(GameDetail gameDetail) {
        if (hostIcon == null) {
            return;
        }
        hostIcon.setVisibility(GONE);
        if (gameDetail != null) {
            if (gameDetail.gameTypes != null && gameDetail.gameTypes.contains("8") ) {
                hostIcon.setVisibility(VISIBLE);
                return;
            }
            if (gameDetail.gameTypeList != null
                    && gameDetail.gameTypeList.size() == 1) {
                GameTypeInfo info = gameDetail.gameTypeList.get(0);
                if (info != null && info.type == 8) {
                    hostIcon.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Takes dp and converts it to pixels, unlike the XML radius, which getDimension already
     * returns in pixels.
     */
    public void setRectRadius(float rectRadius){
        roundRadius = ScreenUtil.dpToPx(rectRadius);
        roundImage.setRectRadius(roundRadius);
        invalidate();
    }
}
