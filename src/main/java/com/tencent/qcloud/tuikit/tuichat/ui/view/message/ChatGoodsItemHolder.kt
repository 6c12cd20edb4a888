package com.tencent.qcloud.tuikit.tuichat.ui.view.message

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Description 带图片的商品列表item holder
 */
class ChatGoodsItemHolder(val view: View) : BaseViewHolder(view)
