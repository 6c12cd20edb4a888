/*
 * Variant of GlideRoundTransform that overrides its moreDraw hook to paint one extra filled
 * rectangle onto the canvas.
 */
package com.garvinex.mvvmlib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class GlideTopRoundTransform extends GlideRoundTransform {


    public GlideTopRoundTransform(int dp) {
        super(dp);
    }

    @Override
    protected void moreDraw(Canvas canvas,float radius,Paint paint,Bitmap toTransform) {

        // Spans the full width from y = radius to the bottom; e.g. radius 12 on a 100x80 bitmap
        // fills (0,12) to (100,80).
        RectF middleRect = new RectF(0, radius, toTransform.getWidth(), toTransform.getHeight());

        canvas.drawRect(middleRect, paint);
    }

}
