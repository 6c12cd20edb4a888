// Stand-in for the Android support library (support-v4), which is not served here: the support Fragment that ARouter 1.5.2 checks for when it hands route extras to a fragment, backed by androidx.fragment.
package android.support.v4.app;

/**
 * Support-library name of {@link androidx.fragment.app.Fragment}; setArguments comes from it.
 */
public class Fragment extends androidx.fragment.app.Fragment {
}
