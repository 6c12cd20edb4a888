/*
 * Draws a single grey line across its bounds: with isSolid it fills the whole view with a fixed
 * colour. Otherwise it strokes a dashed line along the top edge when the view is wider than tall,
 * or along the left edge when it is not. Size comes from onSizeChanged. setLineAttribute swaps in
 * a new colour, stroke width and dash pattern, and redraws.
 */
package com.garvinex.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.garvinex.mvvmlib.utils.ScreenUtilKt;

public class ImaginaryLineView extends View {

    private Paint mPaint;
    private Path mPath;
    /**
     * False by default, so the view draws the dashed line until setSolid(true) is called.
     */
    private boolean isSolid;
    private int height;
    private int width;
    private PathEffect effects;

    public ImaginaryLineView(Context context) {
        this(context,null);
    }

    public ImaginaryLineView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public ImaginaryLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    private void init(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setStrokeWidth(width);
        mPath = new Path();
        // Default dash pattern: 20 pixels drawn, 10 skipped, starting at phase 0.
        effects = new DashPathEffect(new float[]{20,10},0);
    }

    /**
     * Takes effect at the next draw; no redraw is requested here.
     */
    public void setSolid(boolean solid){
        isSolid = solid;
    }

    /**
     *
     * @param color 设置颜色
     * @param strokeWidth 设置线宽
     * @param intervals 设置间隔
     */
    public void setLineAttribute(int color,float strokeWidth,float[] intervals){
        // Zero is treated as "not given", so fully transparent colour 0 maps to the light grey
        // default.
        if (color == 0) {
            color = Color.parseColor("#FFDDDDDD");
        }
        // A zero width becomes 1, which is then passed through dp2px along with any other width.
        if (strokeWidth == 0) {
            strokeWidth = 1f;
        }
        // A null pattern falls back to 4 drawn, 2 skipped; the new effect is applied to the paint
        // in onDraw.
        if (intervals == null) {
            intervals = new float[]{4f,2f};
        }
        effects = new DashPathEffect(intervals,0);
        mPaint.setStrokeWidth(ScreenUtilKt.dp2px(strokeWidth));
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSolid) {
            canvas.drawColor(Color.parseColor("#FFDDDDDD"));
        }else{
            // mPath is reset, so each draw holds only the current segment.
            mPath.reset();
            mPath.moveTo(0,0);
            // Orientation follows the aspect ratio: a 300x2 view gets a line from (0,0) to
            // (300,0), while a square or tall view gets one from (0,0) down to (0,height).
            if (width > height) {
                mPath.lineTo(width,0);
            }else{
                mPath.lineTo(0,height);
            }
            mPaint.setPathEffect(effects);
            canvas.drawPath(mPath,mPaint);
        }
    }
}
