// Stand-in for the Umeng U-Verify SDK, which is not served here: the listener for clicks on the one-key login page's controls.
package com.umeng.umverify.listener;

import android.content.Context;

/**
 * Told when a control of the auth page is clicked, with the SDK's event code and details as JSON.
 */
public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
