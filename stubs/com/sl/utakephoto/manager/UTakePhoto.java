// Stand-in for the uTakePhoto library, which is not served here: the entry point that starts a photo request for an activity.
package com.sl.utakephoto.manager;

import android.app.Activity;

/**
 * Starts a camera or album request: {@code UTakePhoto.with(activity).openCamera()...build(result)}.
 */
public class UTakePhoto {

    private UTakePhoto() {
    }

    public static TakePhotoManager with(Activity activity) {
        return new TakePhotoManager(activity);
    }
}
