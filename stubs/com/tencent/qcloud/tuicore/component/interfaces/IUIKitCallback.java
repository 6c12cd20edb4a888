// Stand-in for TUIKit's tuicore (not served here): result callback of a TUIKit call, with the module that failed.
package com.tencent.qcloud.tuicore.component.interfaces;

public interface IUIKitCallback<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
