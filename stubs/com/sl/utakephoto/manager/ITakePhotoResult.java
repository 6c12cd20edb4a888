// Stand-in for the uTakePhoto library, which is not served here: the callback that receives the outcome of a photo request.
package com.sl.utakephoto.manager;

import android.net.Uri;

import com.sl.utakephoto.exception.TakeException;

import java.util.List;

/**
 * Exactly one of the three methods is called per request.
 */
public interface ITakePhotoResult {
    void takeSuccess(List<Uri> uriList);

    void takeFailure(TakeException ex);

    void takeCancel();
}
