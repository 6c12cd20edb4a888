// Stand-in for the uTakePhoto library, which is not served here: sends the system camera or album intent and reports its outcome; when no app answers the intent it reports takeFailure; it neither crops nor compresses.
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;

import java.util.Collections;

/**
 * One photo request, configured fluently and started by {@link #build}. The photo app's answer
 * comes back through a headless fragment added to the activity.
 */
public class TakePhotoManager {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_ALBUM = 2;
    private static final String FRAGMENT_TAG = "com.sl.utakephoto.manager.TakePhotoManager";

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
        ResultFragment fragment = new ResultFragment();
        fragment.result = result;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        fm.executePendingTransactions();
        fragment.startActivityForResult(intent, ResultFragment.REQUEST_CODE);
    }

    /**
     * Receives the photo app's answer, hands it to the request's callback and removes itself.
     */
    public static class ResultFragment extends Fragment {
        static final int REQUEST_CODE = 0x7a4e;
        ITakePhotoResult result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || result == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK) {
                result.takeCancel();
                return;
            }
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                result.takeFailure(new TakeException("the photo app returned no image"));
            } else {
                result.takeSuccess(Collections.singletonList(uri));
            }
        }
    }
}
