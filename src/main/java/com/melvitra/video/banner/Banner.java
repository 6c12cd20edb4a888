/*
 * Holds a ViewPager whose pages are all built in advance by start(); the adapter only attaches and
 * detaches them. Configuration setters return this and take effect at the next start(). ViewPager
 * callbacks come back into this class. onPageSelected pauses other videos, loads or resumes the
 * current one, updates the indicator and forwards the item position. onPageScrollStateChanged
 * jumps off the copy pages at either end. A Runnable posted on the main-thread handler turns the
 * page, and it shares currentItem and count with those callbacks.
 */
package com.melvitra.video.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvitra.video.banner.bean.BannerBean;
import com.melvitra.video.banner.loader.BannerViewLoader;
import com.melvitra.video.banner.loader.SuperPlayerViewLoader;
import com.melvitra.video.banner_play.view.BannerPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping pager of banner items. Each item is drawn by the image loader, or by the video loader
 * when it is a BannerBean marked as video (isVideo, or type 2). The pager holds count + 2 pages
 * (a copy of the last item first and of the first item last), so getCurrentItem() is 1-based while
 * listeners get the 0-based item position. With isAutoPlay(true) it turns the page every delay.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** setBannerStyle values: no indicator, dots, "current/count" text. */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final TextView numIndicator;
    /**
     * Bound to the main looper, so the page-turning task runs on the UI thread, where the pager
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Items can be of any type. count mirrors this list's size and is set only by setImages.
     */
    private final List<Object> imageUrls = new ArrayList<>();
    /**
     * Indexed by pager page, so it holds count + 2 views once start() has run and none before.
     */
    private final List<View> views = new ArrayList<>();
    private final List<View> indicatorDots = new ArrayList<>();
    private BannerViewLoader imageLoader;
    private SuperPlayerViewLoader videoLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    /**
     * Automatic paging stays off until start() has built the pages.
     */
    private boolean started = false;
    /**
     * Remembered so that a video page selected later is floated too.
     */
    private boolean videoFloat = false;
    private int count = 0;
    /**
     * The pager page last selected: 1..count for the items' own pages, or 0 and count + 1 for the
     * copies.
     */
    private int currentItem = 1;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                // Example with count 3 (pages 0..4): page 3 goes to 3 % 4 + 1 = 4, the copy of the
                // first item, with animation. Page 4 or 0 goes to page 1.
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    // Page 1 is reached this way only from a copy page showing the same item, so
                    // the jump is invisible. The next turn is posted at once instead of after
                    // another delay.
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the dp sizes below into pixels.
        float density = getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(this);
        // The pager is added first, so the indicators added after it are drawn on top of it.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (10 * density);
        addView(indicator, indicatorParams);

        numIndicator = new TextView(context);
        numIndicator.setGravity(Gravity.CENTER);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(12);
        GradientDrawable numBg = new GradientDrawable();
        numBg.setColor(0x66000000);
        numBg.setCornerRadius(15 * density);
        numIndicator.setBackground(numBg);
        LayoutParams numParams = new LayoutParams((int) (45 * density), (int) (30 * density),
                Gravity.BOTTOM | Gravity.END);
        numParams.setMargins(0, 0, (int) (10 * density), (int) (10 * density));
        addView(numIndicator, numParams);
        // Both indicators stay hidden until setIndicator shows the one that matches the style and
        // count.
        indicator.setVisibility(GONE);
        numIndicator.setVisibility(GONE);
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            // Items are copied into the banner's own list, so later changes to the caller's list
            // do not reach the banner.
            this.imageUrls.addAll(imageUrls);
        }
        // count changes here without rebuilding anything; the pages follow only after start().
        this.count = this.imageUrls.size();
        return this;
    }

    public Banner setImageLoader(BannerViewLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setVideoLoader(SuperPlayerViewLoader videoLoader) {
        this.videoLoader = videoLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        // Used in milliseconds by postDelayed; it applies from the next posted turn.
        return this;
    }

    /** Turns the automatic paging on or off; a started banner starts or stops turning at once. */
    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        if (isAutoPlay) {
            // Before start() this posts nothing, because started is still false.
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** The listener gets 0-based item positions. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /** The pager's page: the first item is page 1. */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /** Builds the pages of the items set so far and shows the first one. */
    public Banner start() {
        // The task is stopped and the old video players are released before the old views are
        // dropped. Otherwise a dropped page could keep playing with nothing left to reach it.
        stopAutoPlay();
        releaseVideos();
        views.clear();
        if (count > 0) {
            // Example with count 3: pages 0..4 hold items 2, 0, 1, 2, 0.
            for (int i = 0; i <= count + 1; i++) {
                views.add(createPage(toRealPosition(i)));
            }
        }
        setIndicator();
        // Resets the task's page so paging restarts from the first item.
        currentItem = 1;
        viewPager.setAdapter(new BannerPagerAdapter());
        // A new adapter starts on page 0, so moving to page 1 reports it through onPageSelected.
        viewPager.setCurrentItem(count > 0 ? 1 : 0, false);
        // started must be set before startAutoPlay, which checks it.
        started = true;
        startAutoPlay();
        return this;
    }

    /** Floats the video of the current page over the screen (see BannerPlayerView.setFloat). */
    public void setVideoFloat(boolean isFloat) {
        videoFloat = isFloat;
        // Only the current page floats now; onPageSelected floats later pages from videoFloat.
        View view = currentView();
        if (view instanceof BannerPlayerView) {
            ((BannerPlayerView) view).setFloat(isFloat);
        }
    }

    /** Pauses the videos and the automatic paging. */
    public void onPause() {
        handler.removeCallbacks(task);
        for (View view : views) {
            if (view instanceof BannerPlayerView) {
                ((BannerPlayerView) view).pause();
            }
        }
    }

    /** Resumes the current page's video (if onPause paused it) and the automatic paging. */
    public void onResume() {
        View view = currentView();
        if (view instanceof BannerPlayerView) {
            ((BannerPlayerView) view).resume();
        }
        // startAutoPlay removes any pending task first, so repeated onResume calls never stack
        // page turns.
        startAutoPlay();
    }

    private void startAutoPlay() {
        handler.removeCallbacks(task);
        // With one item or none there is nothing to turn to.
        if (started && isAutoPlay && count > 1) {
            handler.postDelayed(task, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    private boolean isVideo(Object item) {
        // A video bean is treated as a picture when no video loader is set.
        return videoLoader != null && item instanceof BannerBean
                && (((BannerBean) item).isVideo() || ((BannerBean) item).getType() == 2);
    }

    @SuppressWarnings("unchecked")
    private View createPage(final int realPosition) {
        // realPosition comes from toRealPosition, so it is within 0..count-1 whenever count > 0.
        Object item = imageUrls.get(realPosition);
        View view;
        if (isVideo(item)) {
            // Video pages are drawn (and so started) only once they are shown.
            view = videoLoader.createImageView(getContext());
        } else if (imageLoader != null) {
            view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), item, view);
        } else {
            view = new View(getContext());
        }
        // A copy page reports the same position as its item's own page.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnBannerClick(realPosition);
                }
            }
        });
        return view;
    }

    private void setIndicator() {
        indicator.removeAllViews();
        indicatorDots.clear();
        indicator.setVisibility(GONE);
        numIndicator.setVisibility(GONE);
        // A single item gets no indicator, whichever style is set.
        if (bannerStyle == CIRCLE_INDICATOR && count > 1) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(Color.WHITE);
                dot.setBackground(bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                // Half the dot size on each side spaces the dots one dot width apart.
                params.setMargins(size / 2, 0, size / 2, 0);
                indicator.addView(dot, params);
                indicatorDots.add(dot);
            }
            indicator.setVisibility(VISIBLE);
        } else if (bannerStyle == NUM_INDICATOR && count > 1) {
            numIndicator.setVisibility(VISIBLE);
        }
    }

    /** Page of the pager to item position: page 0 is the last item, page count + 1 the first. */
    public int toRealPosition(int position) {
        if (count == 0) {
            // Handles count 0 so that the remainder below never divides by zero.
            return 0;
        }
        // Java's % can be negative. Example with count 3: page 0 gives -1 % 3 = -1, then +3 = 2,
        // the last item; page 4 gives 3 % 3 = 0.
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    private View currentView() {
        int item = viewPager.getCurrentItem();
        // Returns null before start() has built pages or when the page is out of range.
        return item >= 0 && item < views.size() ? views.get(item) : null;
    }

    private void releaseVideos() {
        for (View view : views) {
            if (view instanceof BannerPlayerView) {
                ((BannerPlayerView) view).release();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pressing stops the turning so it cannot fight the user's drag. Lifting or cancelling
        // restarts it with a full delay.
        if (isAutoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        // The event always goes on, so the pager still scrolls.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending page turn once the banner leaves the window.
        handler.removeCallbacks(task);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            // Only the position is mapped; the offsets are passed on unchanged.
            onPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded before the empty check, so onPageScrollStateChanged and the task see the page
        // actually shown.
        currentItem = position;
        if (count == 0) {
            return;
        }
        int realPosition = toRealPosition(position);
        // A copy page is a separate view from its item's own page, so it is paused like any other
        // page.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (i != position && view instanceof BannerPlayerView) {
                ((BannerPlayerView) view).setFloat(false);
                ((BannerPlayerView) view).pause();
            }
        }
        View view = currentView();
        if (view instanceof BannerPlayerView) {
            // The tag marks a video page whose loader call has already been made. The first
            // selection hands the item to videoLoader, and later selections resume it.
            if (view.getTag() == null) {
                view.setTag(realPosition);
                videoLoader.displayImage(getContext(), imageUrls.get(realPosition), (BannerPlayerView) view);
            } else {
                ((BannerPlayerView) view).resume();
            }
            if (videoFloat) {
                ((BannerPlayerView) view).setFloat(true);
            }
        }
        for (int i = 0; i < indicatorDots.size(); i++) {
            // The selected item's dot is fully opaque and the others are dimmed.
            indicatorDots.get(i).setAlpha(i == realPosition ? 1f : 0.4f);
        }
        // Example: page 0 with count 3 shows "3/3".
        numIndicator.setText((realPosition + 1) + "/" + count);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(realPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs once scrolling settles. Example with count 3: page 0 jumps to page 3 and page 4 to
        // page 1, and each jump calls onPageSelected again with the item's own page.
        if (count > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
            // On a copy page at either end, jump to the item's own page without animation.
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /** Click on the page of the item at position (0-based). */
    public interface OnBannerListener {
        void OnBannerClick(int position);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // count + 2 after a start() with items, otherwise 0.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            // A prebuilt view can be instantiated again, and a view cannot have two parents, so it
            // is detached from any earlier parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view stays in views and is only detached, so it keeps its state for the next
            // time it is shown.
            container.removeView((View) object);
        }
    }
}
