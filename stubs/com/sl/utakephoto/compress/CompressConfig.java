// Stand-in for the uTakePhoto library, which is not served here: compression settings for a taken or picked photo, built with CompressConfig.Builder.
package com.sl.utakephoto.compress;

/**
 * Compression settings; a built instance asks for the photo to be compressed: its longer side is
 * scaled down to at most {@link #getMaxPixel()} pixels and it is saved as a JPEG of at most
 * {@link #getMaxSize()} bytes where the quality allows (these limits are the stand-in's own).
 */
public class CompressConfig {
    private final int maxPixel;
    private final int maxSize;

    private CompressConfig(int maxPixel, int maxSize) {
        this.maxPixel = maxPixel;
        this.maxSize = maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {

        public CompressConfig create() {
            return new CompressConfig(1200, 200 * 1024);
        }
    }
}
