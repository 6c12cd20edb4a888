// Stand-in for the danmuku library (not served here): a view that scrolls added danmaku entries from right to left in lanes, drawing their (spanned) text over their background.
package com.anbetter.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.anbetter.danmuku.model.DanMuModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Entries added after {@link #prepare()} wait in a queue (higher priority first, then in order) until
 * a lane has room at the right edge, then move left at a fixed speed and are dropped once they
 * have left the view. {@link #release()} drops everything and stops; entries added after it are
 * ignored until the next prepare. {@link #add} may be called from any thread.
 */
public class DanMuView extends View {
    /** Scroll speed in dp per second. */
    private static final float SPEED_DP_PER_S = 80f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DanMuModel> waiting = new ArrayList<>();
    private final List<Entry> moving = new ArrayList<>();
    private boolean prepared;
    private boolean running;
    private long lastFrameTime;
    private final Runnable frame = this::onFrame;

    public DanMuView(Context context) {
        super(context);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes the view ready to show entries. */
    public void prepare() {
        runOnMain(() -> {
            prepared = true;
            startFrames();
        });
    }

    public void add(DanMuModel model) {
        if (model == null) {
            return;
        }
        runOnMain(() -> {
            if (!prepared) {
                return;
            }
            int i = 0;
            while (i < waiting.size() && waiting.get(i).getPriority() >= model.getPriority()) {
                i++;
            }
            waiting.add(i, model);
            startFrames();
        });
    }

    /** Drops all entries and stops. */
    public void release() {
        runOnMain(() -> {
            prepared = false;
            running = false;
            waiting.clear();
            moving.clear();
            removeCallbacks(frame);
            mainHandler.removeCallbacks(frame);
            invalidate();
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private void startFrames() {
        if (running || !prepared || (waiting.isEmpty() && moving.isEmpty())) {
            return;
        }
        running = true;
        lastFrameTime = SystemClock.uptimeMillis();
        mainHandler.post(frame);
    }

    private void onFrame() {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float dx = (now - lastFrameTime) * SPEED_DP_PER_S * getResources().getDisplayMetrics().density / 1000f;
        lastFrameTime = now;
        for (Iterator<Entry> it = moving.iterator(); it.hasNext(); ) {
            Entry e = it.next();
            e.x -= dx;
            if (e.x + e.width < 0) {
                it.remove();
            }
        }
        placeWaiting();
        invalidate();
        if (moving.isEmpty() && (waiting.isEmpty() || getWidth() <= 0 || getHeight() <= 0)) {
            // nothing moves: wait for the next add or for a size to place the waiting entries in
            running = false;
            return;
        }
        mainHandler.postDelayed(frame, 16);
    }

    /** Starts waiting entries in lanes whose last entry has moved clear of the right edge. */
    private void placeWaiting() {
        int width = getWidth();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        while (!waiting.isEmpty()) {
            Entry entry = new Entry(waiting.get(0));
            int laneHeight = Math.max(1, entry.height);
            int lanes = Math.max(1, height / laneHeight);
            int lane = -1;
            for (int l = 0; l < lanes && lane < 0; l++) {
                float top = getPaddingTop() + l * laneHeight;
                float tailRight = Float.NEGATIVE_INFINITY;
                for (Entry m : moving) {
                    if (m.top < top + laneHeight && m.top + m.height > top) {
                        tailRight = Math.max(tailRight, m.x + m.width);
                    }
                }
                if (tailRight + entry.model.marginLeft <= width) {
                    lane = l;
                }
            }
            if (lane < 0) {
                return;
            }
            waiting.remove(0);
            entry.top = getPaddingTop() + lane * laneHeight;
            entry.x = width;
            moving.add(entry);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Entry e : moving) {
            DanMuModel m = e.model;
            if (m.textBackground != null) {
                m.textBackground.setBounds((int) (e.x + m.textBackgroundMarginLeft), (int) e.top,
                        (int) (e.x + e.width), (int) (e.top + e.height));
                m.textBackground.draw(canvas);
            }
            canvas.save();
            canvas.translate(e.x + m.textMarginLeft, e.top + m.textBackgroundPaddingTop);
            e.layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        mainHandler.removeCallbacks(frame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        startFrames();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFrames();
    }

    @SuppressWarnings("deprecation")
    private static final class Entry {
        final DanMuModel model;
        final Layout layout;
        final int width;
        final int height;
        float x;
        float top;

        Entry(DanMuModel model) {
            this.model = model;
            TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            if (model.textSize > 0) {
                paint.setTextSize(model.textSize);
            }
            paint.setColor(model.textColor);
            CharSequence text = model.text == null ? "" : model.text;
            int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
            layout = new StaticLayout(text, paint, Math.max(1, textWidth), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            width = model.textMarginLeft + layout.getWidth() + model.textBackgroundPaddingRight;
            height = model.textBackgroundPaddingTop + layout.getHeight() + model.textBackgroundPaddingBottom;
        }
    }
}
