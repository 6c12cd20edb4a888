/*
 * Reuses the goods card's display text, data field and getData, but reads the payload through the
 * CustomOrdersMessage envelope. The result is stored as the same ChatSelectOrderBean type, so
 * callers read both message kinds through one getData.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.garvinex.mvvmlib.utils.GsonUtil;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomOrdersMessage;

public class CustomOrdersMessageBean extends CustomGoodsMessageBean {

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String stringOrder = new String(v2TIMMessage.getCustomElem().getData());
        CustomOrdersMessage helloMessage = GsonUtil.Companion.toJsonObject(stringOrder, CustomOrdersMessage.class);
        // Returning early keeps whatever data held before, which is null on a fresh bean.
        if (helloMessage.data == null) {
            return;
        }
        if (helloMessage.data instanceof String && !TextUtils.isEmpty(helloMessage.data.toString())) {
            data = GsonUtil.Companion.toJsonObject(helloMessage.data.toString(), ChatSelectOrderBean.class);
        } else {
            data = GsonUtil.Companion.toJsonObject(GsonUtil.Companion.toJsonStr(helloMessage.data), ChatSelectOrderBean.class);
        }
    }

}
