/*
 * Binds each product entry to a row with its thumbnail and an optional badge. convert loads url
 * with a square placeholder, then passes the integer type to getLabels and getBgs, which map 1 and
 * 2 to a text and background and any other value to empty text and trans_bg.
 */
package com.garvinex.main.mvvm.materiel.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.ImageUtil

class OrderListProductImageAdapter(
    layoutResId: Int,
    products: List<LabelEntity>
) : BaseQuickAdapter<OrderListProductImageAdapter.LabelEntity, BaseViewHolder>(layoutResId, products) {

    override fun convert(helper: BaseViewHolder, entity: LabelEntity) {
        ImageUtil.showImage(
            mContext,
            entity.url,
            helper.getView(R.id.iv_productUrl),
            R.mipmap.placeholder_img_square_small
        )

        // The badge is shown for any nonzero type and gone for 0, so a type such as 3 shows an
        // empty badge on trans_bg.
        helper.setGone(R.id.group_sale_list_mark, entity.type != 0)
        helper.setText(R.id.group_sale_list_mark, getLabels(entity.type))
        helper.setBackgroundRes(R.id.group_sale_list_mark, getBgs(entity.type))
    }

    private fun getLabels(tag: Int): String {
        return when (tag) {
            1 -> "免费送"
            2 -> "加价购"
            else -> ""
        }
    }

    private fun getBgs(tag: Int): Int {
        return when (tag) {
            1 -> R.drawable.reg_button_next
            2 -> R.drawable.group_sale_extend_mark_bg
            else -> R.drawable.trans_bg
        }
    }

    data class LabelEntity(
        val url: String,
        val type: Int
    )

}
