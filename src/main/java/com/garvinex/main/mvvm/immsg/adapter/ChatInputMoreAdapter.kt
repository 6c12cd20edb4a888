/*
 * Binds each ChatMoreEntity's name and icon into a grid or list cell, using
 * ChatInputMoreItemHolder as the view holder type.
 */
package com.garvinex.main.mvvm.immsg.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.garvinex.main.R
import com.garvinex.main.mvvm.immsg.entity.ChatMoreEntity

class ChatInputMoreAdapter(
        layoutId:Int,
        data:MutableList<ChatMoreEntity>
) : BaseQuickAdapter<ChatMoreEntity, ChatInputMoreItemHolder>(layoutId, data) {
    override fun convert(helper: ChatInputMoreItemHolder, item: ChatMoreEntity?) {
        helper.setText(R.id.mChatMoreName, item?.itemName)
        // When the item or its itemResId is null, the small rectangle placeholder image is shown
        // instead.
        helper.setImageResource(R.id.mChatMoreIconRes, item?.itemResId?:R.mipmap.placeholder_img_rectangle_small)
    }
}
