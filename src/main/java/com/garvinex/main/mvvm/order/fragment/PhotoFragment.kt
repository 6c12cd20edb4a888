/*
 * Shows one network image: newInstance stores the url in the arguments bundle, and
 * initEventAndData loads it with Glide into the photo view, showing a placeholder if loading
 * fails.
 */
package com.garvinex.main.mvvm.order.fragment

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garvinex.main.R
import com.garvinex.mvvmlib.ui.base.SimpleFragment

/**
 * 大图浏览中的一页, 显示一张网络图片
 */
class PhotoFragment : SimpleFragment() {

    companion object {
        fun newInstance(url: String) = PhotoFragment().apply {
            arguments = Bundle().apply { putString("url", url) }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_photo

    override fun initEventAndData() {
        Glide.with(this).load(arguments?.getString("url"))
            .error(R.mipmap.placeholder_img_square_small)
            .into(requireView().findViewById<ImageView>(R.id.iv_photo))
    }
}
