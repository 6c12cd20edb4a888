// Stand-in for TUIKit's tuicore (not served here): receiver of the events sent with TUICore.notifyEvent.
package com.tencent.qcloud.tuicore;

import java.util.Map;

public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
