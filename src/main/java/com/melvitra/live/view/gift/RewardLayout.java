package com.melvitra.live.view.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garvinex.live.R;
import com.melvitra.live.view.gift.bean.GiftIdentify;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Vertical stack of gift rows. A bean put while a matching row (by the adapter's checkUnique) is
 * on screen updates that row as a combo; otherwise it gets a new row, or waits in a queue when
 * all rows are taken. A row leaves once it has not been refreshed for its bean's stay time
 * (onComboEnd), or earlier when queued beans need its place (onKickEnd).
 * <p>
 * Each row is inflated from R.layout.item_live_gift_reward and handed to the adapter, which fills
 * it and supplies the enter and leave animations. The view's tag holds the row's bean.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RewardLayout extends LinearLayout {

    /** Rows shown at the same time. */
    private static final int MAX_GIFT_ROWS = 3;
    /** Stay used when a bean does not set one, in milliseconds. */
    private static final long DEFAULT_STAY = 3000L;
    /** A row is shown at least this long before a queued bean may push it out. */
    private static final long MIN_SHOW_BEFORE_KICK = 1000L;
    private static final long TICK_INTERVAL = 200L;

    private Context mContext;
    private GiftAdapter giftAdapter;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<GiftIdentify> mWaitingBeans = new ArrayList<>();
    /** Rows playing their leave animation; they no longer take combos. */
    private final Set<View> mLeavingRows = new HashSet<>();
    private boolean isPaused;
    private boolean isDestroyed;
    private boolean isTicking;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            isTicking = false;
            tick();
        }
    };

    public RewardLayout(Context context) {
        super(context);
        init(context);
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
    }

    /**
     * Context used to inflate the rows; defaults to the view's own.
     */
    public void setmContext(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    public GiftAdapter getGiftAdapter() {
        return giftAdapter;
    }

    public void setGiftAdapter(GiftAdapter adapter) {
        giftAdapter = adapter;
    }

    /**
     * Shows a bean; safe to call from any thread. Nothing is shown before an adapter is set or
     * after onDestroy.
     */
    public void put(final GiftIdentify bean) {
        if (bean == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    put(bean);
                }
            });
            return;
        }
        if (isDestroyed || giftAdapter == null) {
            return;
        }

        // Same gift from the same sender while its row is up: a combo on that row.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (mLeavingRows.contains(row) || !(row.getTag() instanceof GiftIdentify)) {
                continue;
            }
            GiftIdentify shown = (GiftIdentify) row.getTag();
            if (giftAdapter.checkUnique(shown, bean)) {
                updateRow(row, shown, bean);
                return;
            }
        }

        // Already queued: the queued bean carries the added amount.
        for (GiftIdentify waiting : mWaitingBeans) {
            if (giftAdapter.checkUnique(waiting, bean)) {
                waiting.setTheSendGiftSize(waiting.getTheSendGiftSize() + bean.getTheSendGiftSize());
                return;
            }
        }

        // The layout keeps its own copy, so later changes by the sender do not reach the row.
        GiftIdentify copy = giftAdapter.generateBean(bean);
        if (copy == null) {
            copy = bean;
        }
        if (activeRowCount() < MAX_GIFT_ROWS) {
            addRow(copy);
        } else {
            mWaitingBeans.add(copy);
        }
        startTicking();
    }

    private void updateRow(View row, GiftIdentify shown, GiftIdentify incoming) {
        shown.setTheSendGiftSize(incoming.getTheSendGiftSize());
        if (incoming.getTheGiftStay() > 0) {
            shown.setTheGiftStay(incoming.getTheGiftStay());
        }
        giftAdapter.onUpdate(row, shown);
        shown.setTheLatestRefreshTime(System.currentTimeMillis());
        row.setTag(shown);
    }

    private void addRow(GiftIdentify bean) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_live_gift_reward, this, false);
        View row = giftAdapter.onInit(item, bean);
        if (row == null) {
            row = item;
        }
        bean.setTheCurrentIndex(getChildCount());
        bean.setTheLatestRefreshTime(System.currentTimeMillis());
        row.setTag(bean);
        addView(row);
        giftAdapter.addAnim(row);
    }

    private int activeRowCount() {
        return getChildCount() - mLeavingRows.size();
    }

    private void startTicking() {
        if (isTicking || isPaused || isDestroyed) {
            return;
        }
        if (getChildCount() == 0 && mWaitingBeans.isEmpty()) {
            return;
        }
        isTicking = true;
        mHandler.postDelayed(mTickRunnable, TICK_INTERVAL);
    }

    private void tick() {
        if (isDestroyed || giftAdapter == null) {
            return;
        }
        long now = System.currentTimeMillis();
        View oldestRow = null;
        GiftIdentify oldestBean = null;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (mLeavingRows.contains(row) || !(row.getTag() instanceof GiftIdentify)) {
                continue;
            }
            GiftIdentify bean = (GiftIdentify) row.getTag();
            long stay = bean.getTheGiftStay() > 0 ? bean.getTheGiftStay() : DEFAULT_STAY;
            if (now - bean.getTheLatestRefreshTime() >= stay) {
                removeRow(row, bean, false);
            } else if (oldestBean == null || bean.compareTo(oldestBean) < 0) {
                oldestRow = row;
                oldestBean = bean;
            }
        }
        fillFromWaiting();
        // Still queued with every row taken: the longest idle row gives way.
        if (!mWaitingBeans.isEmpty() && activeRowCount() >= MAX_GIFT_ROWS && oldestRow != null
                && now - oldestBean.getTheLatestRefreshTime() >= MIN_SHOW_BEFORE_KICK) {
            removeRow(oldestRow, oldestBean, true);
        }
        startTicking();
    }

    private void fillFromWaiting() {
        while (!mWaitingBeans.isEmpty() && activeRowCount() < MAX_GIFT_ROWS) {
            addRow(mWaitingBeans.remove(0));
        }
    }

    private void removeRow(final View row, final GiftIdentify bean, final boolean kicked) {
        mLeavingRows.add(row);
        long duration = 0;
        AnimationSet outAnim = giftAdapter.outAnim();
        if (outAnim != null) {
            outAnim.setFillAfter(true);
            row.startAnimation(outAnim);
            duration = outAnim.computeDurationHint();
        }
        // Removed on a timer rather than the animation's end callback, which never comes for a
        // row that is not being drawn.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                row.clearAnimation();
                mLeavingRows.remove(row);
                removeView(row);
                if (isDestroyed) {
                    return;
                }
                if (kicked) {
                    giftAdapter.onKickEnd(bean);
                } else {
                    giftAdapter.onComboEnd(bean);
                }
                reindexRows();
                fillFromWaiting();
                startTicking();
            }
        }, duration);
    }

    private void reindexRows() {
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof GiftIdentify) {
                ((GiftIdentify) tag).setTheCurrentIndex(i);
            }
        }
    }

    /**
     * Stops timing rows out until onResume; rows already leaving still go.
     */
    public void onPause() {
        isPaused = true;
        isTicking = false;
        mHandler.removeCallbacks(mTickRunnable);
    }

    public void onResume() {
        isPaused = false;
        startTicking();
    }

    /**
     * Drops the queue and every row; later puts are ignored.
     */
    public void onDestroy() {
        isDestroyed = true;
        isTicking = false;
        mHandler.removeCallbacksAndMessages(null);
        mWaitingBeans.clear();
        mLeavingRows.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }

    /**
     * Fills and animates the rows of a RewardLayout.
     */
    public abstract static class GiftAdapter<T extends GiftIdentify> {

        /** Fills a newly inflated row; may return another view to add in its place. */
        public abstract View onInit(View view, T bean);

        /** Refreshes a shown row for a combo; bean's theSendGiftSize holds the amount just sent. */
        public abstract View onUpdate(View view, T bean);

        /** The row was pushed out early to make room for queued beans. */
        public abstract void onKickEnd(T bean);

        /** The row stayed its full time without a new combo and has left. */
        public abstract void onComboEnd(T bean);

        /** Starts the enter animation of a row just added. */
        public abstract void addAnim(View view);

        /** Leave animation for a row; null removes it at once. */
        public abstract AnimationSet outAnim();

        /** Whether two beans belong to the same row. */
        public abstract boolean checkUnique(T o, T t);

        /** Copy of bean for the layout to keep; null lets the layout keep bean itself. */
        public abstract T generateBean(T bean);
    }
}
