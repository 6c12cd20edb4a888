// Stand-in for ShimmerRecyclerView, which is not served here: a RecyclerView that can show shimmering placeholder rows in place of its adapter while data loads.
package com.cooltechworks.views.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * While the shimmer is shown, the list holds ten placeholder rows (a picture block and three text
 * bars with a light band sweeping across them) in a vertical list that does not scroll; the app's
 * adapter and layout manager are put aside and come back on {@link #hideShimmerAdapter()}. An
 * adapter or layout manager set meanwhile is the one that comes back.
 */
public class ShimmerRecyclerView extends RecyclerView {
    private static final int CHILD_COUNT = 10;
    private static final int ITEM_HEIGHT_DP = 100;
    private static final long SHIMMER_DURATION = 1500;

    private boolean mShimmerShowing;
    private Adapter mActualAdapter;
    private LayoutManager mActualLayoutManager;
    private ShimmerAdapter mShimmerAdapter;
    private ValueAnimator mShimmerAnimator;
    /** How far the light band has crossed a row, from 0 to 1. */
    private float mShimmerProgress;

    public ShimmerRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ShimmerRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the placeholder rows; does nothing while they are already shown. */
    public void showShimmerAdapter() {
        if (mShimmerShowing) {
            return;
        }
        mActualAdapter = getAdapter();
        mActualLayoutManager = getLayoutManager();
        mShimmerShowing = true;
        if (mShimmerAdapter == null) {
            mShimmerAdapter = new ShimmerAdapter();
        }
        super.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        super.setAdapter(mShimmerAdapter);
        startShimmer();
    }

    /** Puts the app's adapter and layout manager back; does nothing while no placeholder rows are shown. */
    public void hideShimmerAdapter() {
        if (!mShimmerShowing) {
            return;
        }
        mShimmerShowing = false;
        stopShimmer();
        Adapter adapter = mActualAdapter;
        LayoutManager layoutManager = mActualLayoutManager;
        mActualAdapter = null;
        mActualLayoutManager = null;
        super.setLayoutManager(layoutManager);
        super.setAdapter(adapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mShimmerShowing) {
            mActualAdapter = adapter;
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (mShimmerShowing) {
            mActualLayoutManager = layout;
        } else {
            super.setLayoutManager(layout);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShimmerShowing) {
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    private void startShimmer() {
        if (mShimmerAnimator != null || !isAttachedToWindow()) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SHIMMER_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            mShimmerProgress = (Float) a.getAnimatedValue();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).invalidate();
            }
        });
        mShimmerAnimator = animator;
        animator.start();
    }

    private void stopShimmer() {
        if (mShimmerAnimator != null) {
            mShimmerAnimator.cancel();
            mShimmerAnimator = null;
        }
    }

    /** The placeholder rows. */
    private final class ShimmerAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new PlaceholderRow(parent.getContext());
            int height = (int) (ITEM_HEIGHT_DP * parent.getResources().getDisplayMetrics().density);
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return CHILD_COUNT;
        }
    }

    /** One placeholder row: a square block on the left and three bars of decreasing length, under a moving light band. */
    private final class PlaceholderRow extends View {
        private static final int BASE = 0xFFE6E6E6;
        private static final int LIGHT = 0xFFF6F6F6;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix mMatrix = new Matrix();
        private final RectF mRect = new RectF();
        private final float mDensity;
        private LinearGradient mGradient;

        PlaceholderRow(Context context) {
            super(context);
            mDensity = context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            mGradient = new LinearGradient(0, 0, w / 2f, 0, new int[]{BASE, LIGHT, BASE}, null, Shader.TileMode.CLAMP);
            mPaint.setShader(mGradient);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            if (w == 0 || h == 0 || mGradient == null) {
                return;
            }
            mMatrix.setTranslate(-w / 2f + mShimmerProgress * (w * 1.5f), 0);
            mGradient.setLocalMatrix(mMatrix);
            float pad = 16 * mDensity;
            float radius = 4 * mDensity;
            float block = h - 2 * pad;
            mRect.set(pad, pad, pad + block, pad + block);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            float barLeft = pad * 2 + block;
            float barSpace = w - pad - barLeft;
            float barHeight = 12 * mDensity;
            float[] lengths = {1f, 0.7f, 0.4f};
            float gap = (block - 3 * barHeight) / 2f;
            for (int i = 0; i < lengths.length; i++) {
                float top = pad + i * (barHeight + gap);
                mRect.set(barLeft, top, barLeft + barSpace * lengths[i], top + barHeight);
                canvas.drawRoundRect(mRect, radius, radius, mPaint);
            }
        }
    }
}
