// Stand-in for the uTakePhoto library, which is not served here: sends the system camera or album intent, crops (with a device crop app, or a centre crop in code) and compresses the image into the app's cache, and reports the outcome; when no app answers the intent it reports takeFailure.
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;

import java.util.Collections;

/**
 * One photo request, configured fluently and started by {@link #build}. The photo app's answer
 * comes back through a headless fragment added to the activity. The camera writes the full-size
 * photo into a new media store entry. With crop options the image goes to a device crop app
 * ({@code com.android.camera.action.CROP}); when there is none, or the options ask for the
 * library's own crop, it is centre-cropped to the aspect in code. With crop options or a compress
 * config the result is a JPEG file uri in the app's cache; with neither it is the uri the photo
 * app gave.
 */
public class TakePhotoManager {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_ALBUM = 2;
    private static final String FRAGMENT_TAG = "com.sl.utakephoto.manager.TakePhotoManager";
    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    private final Activity activity;
    private int takeType;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    TakePhotoManager(Activity activity) {
        this.activity = activity;
    }

    public TakePhotoManager openCamera() {
        takeType = TYPE_CAMERA;
        return this;
    }

    public TakePhotoManager openAlbum() {
        takeType = TYPE_ALBUM;
        return this;
    }

    public TakePhotoManager setCrop(CropOptions cropOptions) {
        this.cropOptions = cropOptions;
        return this;
    }

    public TakePhotoManager setCompressConfig(CompressConfig compressConfig) {
        this.compressConfig = compressConfig;
        return this;
    }

    /**
     * Sends the intent. If no installed app can answer it, takeFailure is called at once.
     */
    public void build(ITakePhotoResult result) {
        Intent intent;
        Uri cameraOutput = null;
        if (takeType == TYPE_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else if (takeType == TYPE_ALBUM) {
            intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else {
            throw new IllegalStateException("call openCamera() or openAlbum() before build()");
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            result.takeFailure(new TakeException(takeType == TYPE_CAMERA ? "no camera app can take the photo" : "no app can pick from the album"));
            return;
        }
        if (takeType == TYPE_CAMERA) {
            cameraOutput = newMediaEntry(activity);
            if (cameraOutput == null) {
                result.takeFailure(new TakeException("no place to store the photo"));
                return;
            }
            grantWrite(intent, cameraOutput);
        }
        ResultFragment fragment = new ResultFragment();
        fragment.result = result;
        fragment.cropOptions = cropOptions;
        fragment.compressConfig = compressConfig;
        fragment.cameraOutput = cameraOutput;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        fm.executePendingTransactions();
        fragment.startActivityForResult(intent, takeType == TYPE_CAMERA ? ResultFragment.REQUEST_CAMERA : ResultFragment.REQUEST_ALBUM);
    }

    private static Uri newMediaEntry(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void grantWrite(Intent intent, Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private static void deleteQuietly(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (RuntimeException ignored) {
            // the entry stays; nothing else depends on it
        }
    }

    /**
     * Receives the photo, crop and compress steps' answers, hands the outcome to the request's
     * callback and removes itself.
     */
    public static class ResultFragment extends Fragment {
        static final int REQUEST_CAMERA = 0x7a4e;
        static final int REQUEST_ALBUM = 0x7a4f;
        static final int REQUEST_CROP = 0x7a50;
        ITakePhotoResult result;
        CropOptions cropOptions;
        CompressConfig compressConfig;
        Uri cameraOutput;
        Uri cropOutput;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (result == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP)) {
                return;
            }
            Context context = getActivity();
            if (resultCode != Activity.RESULT_OK) {
                if (requestCode == REQUEST_CAMERA) {
                    deleteQuietly(context, cameraOutput);
                }
                deleteQuietly(context, cropOutput);
                finish();
                result.takeCancel();
                return;
            }
            if (requestCode == REQUEST_CROP) {
                deliver(context, cropOutput, false);
                return;
            }
            Uri source = requestCode == REQUEST_CAMERA ? cameraOutput : (data == null ? null : data.getData());
            if (source == null) {
                finish();
                result.takeFailure(new TakeException("the photo app returned no image"));
                return;
            }
            if (cropOptions != null && !cropOptions.isWithOwnCrop() && startCrop(context, source)) {
                return;
            }
            deliver(context, source, cropOptions != null);
        }

        private boolean startCrop(Context context, Uri source) {
            Intent crop = new Intent(ACTION_CROP).setDataAndType(source, "image/*");
            if (crop.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            cropOutput = newMediaEntry(context);
            if (cropOutput == null) {
                return false;
            }
            crop.putExtra("crop", "true");
            if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
                crop.putExtra("aspectX", cropOptions.getAspectX());
                crop.putExtra("aspectY", cropOptions.getAspectY());
            }
            if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
                crop.putExtra("outputX", cropOptions.getOutputX());
                crop.putExtra("outputY", cropOptions.getOutputY());
            }
            crop.putExtra("scale", true);
            crop.putExtra("return-data", false);
            crop.putExtra("outputFormat", "JPEG");
            grantWrite(crop, cropOutput);
            crop.getClipData().addItem(new ClipData.Item(source));
            startActivityForResult(crop, REQUEST_CROP);
            return true;
        }

        /** Crops in code when asked, compresses, and reports on the main thread. */
        private void deliver(Context context, Uri source, boolean centreCrop) {
            finish();
            final ITakePhotoResult callback = result;
            final Context app = context.getApplicationContext();
            final CropOptions crop = cropOptions;
            final CompressConfig compress = compressConfig;
            final Uri tempCrop = cropOutput;
            if (crop == null && compress == null) {
                callback.takeSuccess(Collections.singletonList(source));
                return;
            }
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    Uri out = PhotoProcessor.process(app, source, crop, centreCrop, compress);
                    deleteQuietly(app, tempCrop);
                    main.post(() -> callback.takeSuccess(Collections.singletonList(out)));
                } catch (Exception | OutOfMemoryError e) {
                    main.post(() -> callback.takeFailure(new TakeException("the image could not be processed: " + e.getMessage())));
                }
            }, "utakephoto").start();
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
