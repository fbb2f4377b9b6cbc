/*
 * Clips an ImageView to a rounded rectangle. It paints an opaque white rounded mask into an
 * offscreen layer and then composites the image over it with SRC_IN. onLayout keeps the mask
 * bounds equal to the view size. The radius is given in dp on every path and converted to pixels.
 */
package cn.telvebex.gamehall.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.ScreenUtil;

public class RoundImageView extends ImageView {
    private final RectF bounds = new RectF();
    private float radius = 5;
    private final Paint imagePaint;
    private final Paint maskPaint;

    public RoundImageView(Context context) {
        super(context);
        imagePaint = new Paint();
        maskPaint = new Paint();
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagePaint = new Paint();
        maskPaint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Read as a plain float rather than a dimension, so the XML value is a dp number that init
        // converts.
        radius = typedArray.getFloat(R.styleable.RoundImageView_roundAdius, 5);
        typedArray.recycle();
        init();
    }

    private void init() {
        imagePaint.setAntiAlias(true);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);

        // Converts the value supplied by the constructor. setRectAdius does its own conversion
        // instead of calling init, so a radius is never converted twice.
        radius = ScreenUtil.dpToPx(radius);
    }

    @Override
    public void draw(Canvas canvas) {
        // The mask is drawn first. The second layer uses imagePaint's SRC_IN mode, so on
        // compositing it keeps image pixels only where the mask is opaque, which cuts the corners
        // away.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);
        canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth(), height = getHeight();
        // Bounds stay empty until the first layout, so the mask covers nothing before then.
        bounds.set(0, 0, width, height);
    }

    public void setRectAdius(float rectAdius){
        radius = ScreenUtil.dpToPx(rectAdius);
        invalidate();
    }
}
