// Stand-in for the Baidu OCR UI module, which is not served here: its card camera screen, which, with no camera to take a picture with here, finishes at once with RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Camera screen for ID cards. Its caller passes the file to write ({@link #KEY_OUTPUT_FILE_PATH}),
 * the kind of picture ({@link #KEY_CONTENT_TYPE}) and the native recogniser's licence; on success
 * the screen would hand the content type back with RESULT_OK. There is no camera here, so it
 * cancels: the caller gets RESULT_CANCELED with no data, and no file is written.
 */
public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_NATIVE_TOKEN = "nativeToken";
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";

    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
