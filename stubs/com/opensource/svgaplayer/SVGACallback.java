// Stand-in for SVGAPlayer (not served here): the playback callback of SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    /** The last frame was reached. */
    void onFinished();

    void onRepeat();

    /** Frame {@code frame} is shown; {@code percentage} is the part of the movie played so far. */
    void onStep(int frame, double percentage);
}
