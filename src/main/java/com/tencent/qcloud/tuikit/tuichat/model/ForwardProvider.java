/*
 * Offers downloadMergerMessage for a merged message and a list callback; its body is empty, so it
 * returns without calling the callback.
 */
package com.tencent.qcloud.tuikit.tuichat.model;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.message.MergeMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;

import java.util.List;

public class ForwardProvider {
    public void downloadMergerMessage(MergeMessageBean messageBean, IUIKitCallback<List<TUIMessageBean>> callback) {

    }
}
