/*
 * Draws a 1 dp horizontal line across the vertical middle of a text view, on top of its text, in
 * the text colour read when the paint was made.
 */
package cn.telvebex.gamehall.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.telvebex.gamehall.util.ScreenUtil;

/**
 * 带删除线的文字控件
 */
public class StrikethroughTextView extends AppCompatTextView {

  private Paint paint;
  private boolean strikeEnabled;

  public StrikethroughTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initPaint();
  }

  public StrikethroughTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    // Each constructor chains to the three-argument one, which already calls initPaint, so this
    // call replaces the Paint with an equal one.
    initPaint();
  }

  public StrikethroughTextView(Context context) {
    this(context, null);
    initPaint();
  }

  private void initPaint() {
    strikeEnabled = true;

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The colour is read only here, so later setTextColor calls do not change the line's colour.
    int color = getCurrentTextColor();
    paint.setColor(color);
    paint.setStrokeWidth(ScreenUtil.dpToPx(1.0F));
    paint.setAntiAlias(true);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (strikeEnabled) {
      int width = getWidth();
      int height = getHeight();

      // Drawn at y = height / 2, through the vertical middle of the view, across the full width.
      canvas.drawLine(0, height / 2F, width, height / 2F, paint);
    }
  }


}
