// Stand-in for the uTakePhoto library, which is not served here: compression settings for a taken or picked photo, built with CompressConfig.Builder.
package com.sl.utakephoto.compress;

/**
 * Compression settings; a built instance asks for the photo to be compressed.
 */
public class CompressConfig {

    private CompressConfig() {
    }

    public static class Builder {

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
