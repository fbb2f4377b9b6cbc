/*
 * Clips an ImageView so that a chosen subset of its corners is rounded. A string code from XML or
 * setImageRadiusType is mapped to a CornerType in init. draw always paints a fully rounded white
 * mask, then fills the corners that must stay sharp with square patches before compositing the
 * image with SRC_IN. Type NO skips clipping entirely. The radius is in pixels, and bounds track
 * the view size from onLayout.
 */
package cn.telvebex.gamehall.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;

public class RoundImageViewNew extends ImageView {
    /**
     * The default code "9" maps to ALL when the view is built without attributes.
     */
    private String radiusType = "9";
    private final RectF bounds = new RectF();
    /**
     * Pixels: getDimension returns pixels, and setRectRadius stores its argument unchanged.
     */
    private float radius = 5;
    private final Paint imagePaint;
    private final Paint maskPaint;

    public enum CornerType{
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        ALL,
        NO
    }

    /**
     * Public, so callers may assign it directly. init overwrites it whenever radiusType holds a
     * known code.
     */
    public CornerType corners = CornerType.ALL;

    public RoundImageViewNew(Context context) {
        super(context);
        imagePaint = new Paint();
        maskPaint = new Paint();
        init();
    }

    public RoundImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagePaint = new Paint();
        maskPaint = new Paint();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageViewNew);
            // An absent attribute yields null, which init maps to ALL.
            radiusType = typedArray.getString(R.styleable.RoundImageViewNew_imageRadiusType);
            radius = typedArray.getDimension(R.styleable.RoundImageViewNew_radius_1, 5);
            typedArray.recycle();
        }
        init();
    }

    /**
     * Called again from setImageRadiusType. Reapplying the paint settings each time gives the same
     * result.
     */
    private void init() {
        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);

        // Codes "1" to "10" each select one type. An unknown code matches no branch, so corners
        // keeps its previous value, which is ALL on first run.
        if (TextUtils.isEmpty(radiusType)){
            corners = CornerType.ALL;
        } else if(radiusType.equals("1")){
            corners = CornerType.TOP;
        } else if (radiusType.equals("2")){
            corners = CornerType.BOTTOM;
        } else if (radiusType.equals("3")){
            corners = CornerType.LEFT;
        } else if (radiusType.equals("4")){
            corners = CornerType.RIGHT;
        } else if (radiusType.equals("5")){
            corners = CornerType.TOP_LEFT;
        } else if (radiusType.equals("6")){
            corners = CornerType.TOP_RIGHT;
        } else if (radiusType.equals("7")){
            corners = CornerType.BOTTOM_LEFT;
        } else if (radiusType.equals("8")){
            corners = CornerType.BOTTOM_RIGHT;
        } else if (radiusType.equals("9")){
            corners = CornerType.ALL;
        } else if (radiusType.equals("10")) {
            corners = CornerType.NO;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Square rects fill in the corners that should stay sharp
        if (corners == CornerType.TOP){
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            // For example, with 100x60 bounds and a radius of 8, TOP patches (0,52)-(8,60) and
            // (92,52)-(100,60), leaving only the top two corners round.
            canvas.drawRect(0,bounds.bottom - radius,radius,bounds.bottom,maskPaint);
            canvas.drawRect(bounds.right - radius,bounds.bottom - radius,bounds.right,bounds.bottom,maskPaint);
        } else if(corners == CornerType.BOTTOM){
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            canvas.drawRect(0,0,radius,radius,maskPaint);
            canvas.drawRect(bounds.right - radius,0,bounds.right,radius,maskPaint);
        } else if (corners == CornerType.LEFT){
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            canvas.drawRect(bounds.right - radius,0,bounds.right,radius,maskPaint);
            canvas.drawRect(bounds.right - radius,bounds.bottom - radius,bounds.right,bounds.bottom,maskPaint);
        } else if (corners == CornerType.RIGHT){
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            canvas.drawRect(0,bounds.bottom - radius,radius,bounds.bottom,maskPaint);
            canvas.drawRect(0,0,radius,radius,maskPaint);
        } else if (corners == CornerType.TOP_LEFT){
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            canvas.drawRect(bounds.right - radius,0,bounds.right,radius,maskPaint);
            canvas.drawRect(0,bounds.bottom - radius,radius,bounds.bottom,maskPaint);
            canvas.drawRect(bounds.right - radius,bounds.bottom - radius,bounds.right,bounds.bottom,maskPaint);
        } else if (corners == CornerType.TOP_RIGHT){
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            canvas.drawRect(0,0,radius,radius,maskPaint);
            canvas.drawRect(0,bounds.bottom - radius,radius,bounds.bottom,maskPaint);
            canvas.drawRect(bounds.right - radius,bounds.bottom - radius,bounds.right,bounds.bottom,maskPaint);
        } else if (corners == CornerType.BOTTOM_LEFT){
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            canvas.drawRect(0,0,radius,radius,maskPaint);
            canvas.drawRect(bounds.right - radius,0,bounds.right,radius,maskPaint);
            canvas.drawRect(bounds.right - radius,bounds.bottom - radius,bounds.right,bounds.bottom,maskPaint);
        } else if (corners == CornerType.BOTTOM_RIGHT){
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            canvas.drawRect(0,0,radius,radius,maskPaint);
            canvas.drawRect(bounds.right - radius,0,bounds.right,radius,maskPaint);
            canvas.drawRect(0,bounds.bottom - radius,radius,bounds.bottom,maskPaint);
        } else if (corners == CornerType.ALL) {
            // Every corner is rounded here, so no patches are needed and the mask goes straight to
            // compositing.
            canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(bounds, radius, radius, maskPaint);
            canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
            return;
        } else {
            // Reached for NO, or for null if a caller assigned it, because the checks use == and
            // so never throw. The image is drawn unclipped.
            super.draw(canvas);
            return;
        }
        // Shared tail for the eight partial types: it composites the image over the patched mask.
        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth(), height = getHeight();
        // Keeps the mask and the patch coordinates in step with the view's current size.
        bounds.set(0, 0, width, height);
    }

    /**
     * Stores the code and derives corners from it again.
     */
    public void setImageRadiusType(String radiusType){
        this.radiusType = radiusType;
        init();
        invalidate();
    }

    /**
     * Takes pixels directly. RoundGameImageView converts from dp before calling this.
     */
    public void setRectRadius(float rectAdius){
        radius = rectAdius;
        invalidate();
    }

}
