// Stand-in for the uTakePhoto library, which is not served here: the error handed to ITakePhotoResult.takeFailure.
package com.sl.utakephoto.exception;

/**
 * Why taking or picking a photo failed.
 */
public class TakeException extends Exception {

    public TakeException(String message) {
        super(message);
    }
}
