/*
 * Shows one puzzle word per row: its image is loaded with Glide, with its quantity beside it.
 */
package com.garvinex.main.mvvm.promotion.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.promotion.entity.PuzzleWordBean

class PuzzleWordsAdapter(layoutResId: Int) :
    BaseQuickAdapter<PuzzleWordBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: PuzzleWordBean) {
        // wordsName is passed to Glide as the image source, so it must hold something Glide can
        // load.
        Glide.with(mContext).load(item.wordsName).into(helper.getView<ImageView>(R.id.iv_words_icon))
        // A num of 3 displays as "x3 ", trailing space included.
        helper.setText(R.id.tv_words_count, "x${item.num} ")
    }
}
