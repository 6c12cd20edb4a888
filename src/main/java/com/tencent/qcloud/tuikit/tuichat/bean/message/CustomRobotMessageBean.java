/*
 * Parses a custom IM message whose JSON envelope carries a robot order, and stores it as a
 * CustomRobotOrderBean in data for getData. The data part is read directly when it is a non-empty
 * string; otherwise it is re-serialized from the parsed value and parsed again. The summary text
 * is fixed.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.garvinex.mvvmlib.utils.GsonUtil;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomRobotOrderBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomRobotOrderMessage;

public class CustomRobotMessageBean extends TUIMessageBean {
    protected CustomRobotOrderBean data;

    @Override
    public String onGetDisplayString() {
        return "自定义字符串";

    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String stringOrder = new String(v2TIMMessage.getCustomElem().getData());
        CustomRobotOrderMessage helloMessage = GsonUtil.Companion.toJsonObject(stringOrder,CustomRobotOrderMessage.class);
        // With no data part, data stays as it was, which is null on a new bean.
        if(helloMessage.data == null){
            return;
        }
        if(helloMessage.data instanceof String && !TextUtils.isEmpty(helloMessage.data.toString())){
            data = GsonUtil.Companion.toJsonObject(helloMessage.data.toString(),CustomRobotOrderBean.class);
        }else {
            data = GsonUtil.Companion.toJsonObject(GsonUtil.Companion.toJsonStr(helloMessage.data),CustomRobotOrderBean.class);
        }
    }

    public CustomRobotOrderBean getData() {
        return data;
    }
}
