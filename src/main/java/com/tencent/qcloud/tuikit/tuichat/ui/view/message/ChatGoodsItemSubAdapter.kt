/*
 * Binds each nested product of an order message to one cell: the item's good_url is loaded by
 * Glide into the cell image, center-cropped.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvinex.mvvmlib.app.MDApplication
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderSubBean

/**
 * Description 聊天界面自定义消息订单内嵌商品列表
 */
class ChatGoodsItemSubAdapter(layoutResId: Int, data: MutableList<ChatSelectOrderSubBean>?) : BaseQuickAdapter<ChatSelectOrderSubBean, ChatGoodsItemHolder>(layoutResId, data) {
    override fun convert(helper: ChatGoodsItemHolder, item: ChatSelectOrderSubBean?) {
        val mUrl = item?.good_url
        // Glide is bound to the application context, not to an Activity or Fragment; a failed load
        // shows the small rectangle placeholder.
        Glide.with(MDApplication.appContext)
                .load(mUrl)
                .error(R.mipmap.placeholder_img_rectangle_small)
                .transform(CenterCrop())
                .into(helper.getView<ImageView>(R.id.mChatGoodsItemImg))
    }
}
