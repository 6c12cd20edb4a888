// Stand-in for SVGAPlayer (not served here): a decoded movie; the stand-in keeps only its size, frame rate and frame count.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final float width;
    final float height;
    final int fps;
    final int frames;

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }
}
