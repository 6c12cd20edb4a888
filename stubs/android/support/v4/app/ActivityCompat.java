// Stand-in for the Android support library (support-v4), which is not served here: the ActivityCompat that ARouter 1.5.2 calls to start activities, delegating to androidx.core.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Support-library name of {@link androidx.core.app.ActivityCompat}.
 */
public class ActivityCompat extends androidx.core.app.ActivityCompat {

    protected ActivityCompat() {
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
