// Stand-in for the Android support library (support-v4), which is not served here: the ActivityOptionsCompat type that ARouter 1.5.2's Postcard.withOptionsCompat takes, backed by androidx.core's.
package android.support.v4.app;

/**
 * Support-library name of {@link androidx.core.app.ActivityOptionsCompat}; toBundle comes from it.
 */
public class ActivityOptionsCompat extends androidx.core.app.ActivityOptionsCompat {

    protected ActivityOptionsCompat() {
    }
}
