// Stand-in for TUIKit's tuichat (not served here): the chat component's entry, which hands out the application context.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUILogin;

public class TUIChatService {

    /**
     * The application context of this process.
     */
    public static Context getAppContext() {
        return TUILogin.getAppContext();
    }
}
