// Stand-in for the badgeview library, which is not served here: draws a number or dot badge at the top-end corner of the view it is bound to.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A badge drawn on its target's overlay, so it moves, scales and hides with the target and leaves
 * the target's place in the layout alone. It sits in the target's top-end corner, inside the
 * target's bounds: a pill with the number in it (99+ above 99), a dot for 0, nothing below 0 or
 * before a target is bound. Defaults: white 11sp text on red, no outline.
 */
public class QBadgeView implements Badge {
    private static final int DEFAULT_BACKGROUND = 0xFFE84E40;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

    private final float mDensity;
    private final float mScaledDensity;

    private int mBadgeNumber;
    private int mTextColor = DEFAULT_TEXT_COLOR;
    private float mTextSize;
    private int mBackgroundColor = DEFAULT_BACKGROUND;
    private int mStrokeColor;
    private float mStrokeWidth;

    private View mTarget;
    private final BadgeDrawable mDrawable = new BadgeDrawable();
    private final View.OnLayoutChangeListener mLayoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> mDrawable.setBounds(0, 0, right - left, bottom - top);

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public QBadgeView(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        mTextSize = 11 * mScaledDensity;
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        refresh();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        mTextColor = color;
        refresh();
        return this;
    }

    @Override
    public int getBadgeTextColor() {
        return mTextColor;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mTextSize = isSpValue ? size * mScaledDensity : size;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundColor = color;
        refresh();
        return this;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        mStrokeColor = color;
        mStrokeWidth = isDpValue ? width * mDensity : width;
        refresh();
        return this;
    }

    /** @throws IllegalStateException when the target is null */
    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        if (mTarget == targetView) {
            return this;
        }
        if (mTarget != null) {
            mTarget.getOverlay().remove(mDrawable);
            mTarget.removeOnLayoutChangeListener(mLayoutListener);
        }
        mTarget = targetView;
        mDrawable.setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
        targetView.addOnLayoutChangeListener(mLayoutListener);
        targetView.getOverlay().add(mDrawable);
        refresh();
        return this;
    }

    /** The text shown: null for no badge, "" for a dot. */
    private String getBadgeText() {
        if (mBadgeNumber < 0) {
            return null;
        }
        if (mBadgeNumber == 0) {
            return "";
        }
        return mBadgeNumber > 99 ? "99+" : String.valueOf(mBadgeNumber);
    }

    private void refresh() {
        mDrawable.invalidateSelf();
    }

    /** Draws the badge in the top-end corner of a target of the given size. */
    private void drawBadge(Canvas canvas, Rect bounds) {
        String text = getBadgeText();
        if (text == null || bounds.isEmpty()) {
            return;
        }
        float margin = mDensity + mStrokeWidth / 2f;
        float width;
        float height;
        if (text.isEmpty()) {
            width = height = 8 * mDensity;
        } else {
            mTextPaint.setTextSize(mTextSize);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            height = (fm.descent - fm.ascent) + 2 * mDensity;
            width = Math.max(height, mTextPaint.measureText(text) + 10 * mDensity);
        }
        boolean rtl = mTarget != null && mTarget.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float left = rtl ? bounds.left + margin : bounds.right - margin - width;
        float top = bounds.top + margin;
        mRect.set(left, top, left + width, top + height);
        float radius = height / 2f;
        mBackgroundPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
        if (mStrokeWidth > 0) {
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            canvas.drawRoundRect(mRect, radius, radius, mStrokePaint);
        }
        if (!text.isEmpty()) {
            mTextPaint.setColor(mTextColor);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = mRect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, mRect.centerX(), baseline, mTextPaint);
        }
    }

    /** What the target's overlay holds: draws this badge over the target. */
    private final class BadgeDrawable extends Drawable {
        @Override
        public void draw(@NonNull Canvas canvas) {
            drawBadge(canvas, getBounds());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
