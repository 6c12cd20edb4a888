// Stand-in for the uTakePhoto library, which is not served here: crop settings for a taken or picked photo, built with CropOptions.Builder.
package com.sl.utakephoto.crop;

/**
 * Crop settings; a built instance asks for the photo to be cropped.
 */
public class CropOptions {

    private CropOptions() {
    }

    public static class Builder {

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
