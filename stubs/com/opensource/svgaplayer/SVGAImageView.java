// Stand-in for SVGAPlayer's view (not served here): it cannot draw SVGA movies, so it shows nothing, but it plays through the movie's frames in time, calling onStep for each frame and onFinished at the end.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * {@link #startAnimation()} plays the set movie once: one onStep per frame at the movie's frame
 * rate, then onFinished. {@link #stopAnimation(boolean)} stops without calling onFinished. The
 * callback is looked up when it is called, so it can be set after the start.
 */
public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean animating;
    private int frame;
    private final Runnable tick = this::nextFrame;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Starts playing the set movie from its first frame; without a movie nothing happens. */
    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        handler.removeCallbacks(tick);
        animating = true;
        frame = 0;
        handler.post(tick);
    }

    /** Stops playing; {@code clear} also drops the movie. */
    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(tick);
        animating = false;
        if (clear) {
            videoItem = null;
        }
    }

    private void nextFrame() {
        SVGAVideoEntity movie = videoItem;
        if (!animating || movie == null) {
            return;
        }
        if (frame < movie.frames) {
            int current = frame++;
            if (callback != null) {
                callback.onStep(current, (current + 1) / (double) movie.frames);
            }
            handler.postDelayed(tick, Math.max(1, 1000 / movie.fps));
            return;
        }
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
