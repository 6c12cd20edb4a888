/*
 * Callback that receives a built message body as a CharSequence.
 */
package com.melvitra.live.preview_live.interfaces;

public interface BuildMsgContentResultListener {
    void onResult(CharSequence content);
}
