/*
 * Turns a custom IM message into a goods or order card model. onProcessMessage decodes the custom
 * element's bytes as JSON into an envelope, then converts the envelope's data part into a
 * ChatSelectOrderBean, which it keeps in data for getData. The list summary is a fixed text
 * whatever the content.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.garvinex.mvvmlib.utils.GsonUtil;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomGoodsMessage;

public class CustomGoodsMessageBean extends TUIMessageBean {
    /**
     * Left null when the envelope carries no data part; subclasses write into it directly.
     */
    protected ChatSelectOrderBean data;

    @Override
    public String onGetDisplayString() {
        return "自定义字符串";

    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String stringOrder = new String(v2TIMMessage.getCustomElem().getData());
        CustomGoodsMessage helloMessage = GsonUtil.Companion.toJsonObject(stringOrder,CustomGoodsMessage.class);
        if(helloMessage.data == null){
            return;
        }
        // The payload may arrive either as a JSON string or as an already parsed object
        if(helloMessage.data instanceof String && !TextUtils.isEmpty(helloMessage.data.toString())){
            data = GsonUtil.Companion.toJsonObject(helloMessage.data.toString(),ChatSelectOrderBean.class);
        }else {
            // Re-serializes the already parsed value and parses it again as ChatSelectOrderBean;
            // an empty string also lands here.
            data = GsonUtil.Companion.toJsonObject(GsonUtil.Companion.toJsonStr(helloMessage.data),ChatSelectOrderBean.class);
        }
    }

    public ChatSelectOrderBean getData() {
        return data;
    }
}
