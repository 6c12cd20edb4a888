// Stand-in for MagicIndicator, which is not served here: a row of titles with an indicator under them that follows the page events and marks the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Navigator built from a {@link CommonNavigatorAdapter}: its titles in a row, the indicator under
 * them. In adjust mode the titles share the width equally; otherwise they keep their own widths and
 * the row scrolls sideways, keeping the selected title in the middle where it can. Page events move
 * the indicator and tell each title how far its page is in or out; a selection tells the titles
 * which one is selected. The first title is selected until told otherwise. Title clicks are the
 * app's to handle.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<PositionData> mPositions = new ArrayList<>();
    /** Per title, the leave percent last told to it (0 = current, 1 = gone), or NaN before the first. */
    private float[] mLeavePercents = new float[0];

    private int mSelectedIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mLastPosition;
    private float mLastOffset;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /** The same flag as {@link #isAdjustMode()}. */
    public boolean getAdjustMode() {
        return mAdjustMode;
    }

    /** In adjust mode the titles share the width equally and the row does not scroll. */
    public void setAdjustMode(boolean adjustMode) {
        if (mAdjustMode != adjustMode) {
            mAdjustMode = adjustMode;
            rebuild();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    /** The title view at this index, or null. */
    public IPagerTitleView getPagerTitleView(int index) {
        return index >= 0 && index < mTitles.size() ? mTitles.get(index) : null;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    @Override
    public void onAttachToMagicIndicator() {
        rebuild();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Builds the title row and the indicator again from the adapter, keeping the selection where it still exists. */
    private void rebuild() {
        removeAllViews();
        mTitles.clear();
        mPositions.clear();
        mIndicator = null;
        mScrollView = null;
        Context context = getContext();
        int count = mAdapter == null ? 0 : mAdapter.getCount();

        FrameLayout row = new FrameLayout(context);
        FrameLayout indicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        row.addView(mTitleContainer, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            mTitles.add(title);
            if (title instanceof View) {
                View view = (View) title;
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView(view, lp);
            }
        }
        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator(context);
            if (mIndicator instanceof View) {
                View view = (View) mIndicator;
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                indicatorContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        mLeavePercents = new float[count];
        Arrays.fill(mLeavePercents, Float.NaN);
        mSelectedIndex = count == 0 ? 0 : Math.max(0, Math.min(mSelectedIndex, count - 1));
        mScrollState = ViewPager.SCROLL_STATE_IDLE;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (title == null) {
                continue;
            }
            if (i == mSelectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        mLastPosition = mSelectedIndex;
        mLastOffset = 0f;
        if (count > 0) {
            dispatchScroll(mSelectedIndex, 0f, 0);
            if (mIndicator != null) {
                mIndicator.onPageSelected(mSelectedIndex);
            }
        }
    }

    /** After the titles are laid out, the indicator learns where they are and is put back on the current page. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null || mTitles.isEmpty()) {
            return;
        }
        List<PositionData> positions = new ArrayList<>(mTitles.size());
        for (int i = 0; i < mTitles.size(); i++) {
            PositionData data = new PositionData();
            IPagerTitleView title = mTitles.get(i);
            if (title instanceof View && ((View) title).getParent() == mTitleContainer) {
                View view = (View) title;
                int offsetX = mTitleContainer.getLeft();
                int offsetY = mTitleContainer.getTop();
                data.mLeft = offsetX + view.getLeft();
                data.mTop = offsetY + view.getTop();
                data.mRight = offsetX + view.getRight();
                data.mBottom = offsetY + view.getBottom();
            }
            positions.add(data);
        }
        if (!samePositions(positions)) {
            mPositions.clear();
            mPositions.addAll(positions);
            if (mIndicator != null) {
                mIndicator.onPositionDataProvide(mPositions);
                if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    mIndicator.onPageScrolled(mLastPosition, mLastOffset, 0);
                }
            }
            scrollToKeepCentred(mLastPosition, mLastOffset, false);
        }
    }

    private boolean samePositions(List<PositionData> positions) {
        if (positions.size() != mPositions.size()) {
            return false;
        }
        for (int i = 0; i < positions.size(); i++) {
            PositionData a = positions.get(i);
            PositionData b = mPositions.get(i);
            if (a.mLeft != b.mLeft || a.mTop != b.mTop || a.mRight != b.mRight || a.mBottom != b.mBottom) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitles.isEmpty()) {
            return;
        }
        dispatchScroll(position, positionOffset, positionOffsetPixels);
        scrollToKeepCentred(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        int count = mTitles.size();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        int old = mSelectedIndex;
        mSelectedIndex = position;
        if (old != position && old >= 0 && old < count && mTitles.get(old) != null) {
            mTitles.get(old).onDeselected(old, count);
        }
        if (mTitles.get(position) != null) {
            mTitles.get(position).onSelected(position, count);
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToKeepCentred(position, 0f, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Tells the indicator, and every title whose share changed: the title at position is leaving
     * by positionOffset, the next one entering by as much, all others are out.
     */
    private void dispatchScroll(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        if (position < 0) {
            position = 0;
            positionOffset = 0f;
        }
        if (position >= count) {
            position = count - 1;
            positionOffset = 0f;
        }
        boolean leftToRight = position + positionOffset >= mLastPosition + mLastOffset;
        mLastPosition = position;
        mLastOffset = positionOffset;
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        for (int i = 0; i < count; i++) {
            float leave;
            if (i == position) {
                leave = positionOffset;
            } else if (i == position + 1 && positionOffset > 0f) {
                leave = 1f - positionOffset;
            } else {
                leave = 1f;
            }
            if (leave == mLeavePercents[i]) {
                continue;
            }
            mLeavePercents[i] = leave;
            IPagerTitleView title = mTitles.get(i);
            if (title == null) {
                continue;
            }
            if (i == position + 1 && positionOffset > 0f) {
                title.onEnter(i, count, positionOffset, leftToRight);
            } else {
                title.onLeave(i, count, leave, leftToRight);
            }
        }
    }

    /** Outside adjust mode, scrolls the row so that the point between the two titles in play sits in the middle. */
    private void scrollToKeepCentred(int position, float offset, boolean smooth) {
        if (mScrollView == null || mPositions.isEmpty()) {
            return;
        }
        int count = mPositions.size();
        PositionData current = mPositions.get(Math.max(0, Math.min(position, count - 1)));
        PositionData next = mPositions.get(Math.max(0, Math.min(position + 1, count - 1)));
        float centre = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * offset;
        int x = (int) (centre - mScrollView.getWidth() / 2f);
        if (smooth) {
            mScrollView.smoothScrollTo(x, 0);
        } else {
            mScrollView.scrollTo(x, 0);
        }
    }
}
