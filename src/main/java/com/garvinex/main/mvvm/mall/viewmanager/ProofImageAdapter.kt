/*
 * Shows each proof image URL as a rounded-corner image, loaded through the application context
 * with a small square placeholder image passed in.
 */
package com.garvinex.main.mvvm.mall.viewmanager

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.mvvmlib.app.MDApplication
import com.garvinex.mvvmlib.utils.ImageUtil

/**
 * Each item is one URL string from the split refund proof field.
 */
class ProofImageAdapter(layoutId: Int, list: List<String>):BaseQuickAdapter<String,BaseViewHolder>(layoutId,list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageUtil.showImageWithCorner(
            MDApplication.appContext,
            item,
            helper.getView<ImageView>(R.id.proof_image),
            R.mipmap.placeholder_img_square_small
        )
    }
}
