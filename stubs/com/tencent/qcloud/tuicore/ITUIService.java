// Stand-in for TUIKit's tuicore (not served here): a service that TUICore.callService reaches by name.
package com.tencent.qcloud.tuicore;

import java.util.Map;

public interface ITUIService {
    Object onCall(String method, Map<String, Object> param);
}
