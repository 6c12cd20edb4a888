/*
 * ARouter service that turns an IM message of a given type into content, delivered through a
 * listener.
 */
package com.melvitra.live.preview_live.interfaces

import com.alibaba.android.arouter.facade.template.IProvider
import com.tencent.imsdk.v2.V2TIMMessage

interface IChatBarrageMsgProvider: IProvider {
     fun buildMsgContentByType(type:Int, eMMessage: V2TIMMessage, listener: BuildMsgContentResultListener);
}
