/*
 * Feeds a banner carousel with image strings, giving each page one full-size, center-cropped
 * ImageView. onCreateHolder builds the view and onBindView fills it. An empty string or web
 * address loads through ImageUtil.showImage, and any other string loads as a local file Uri
 * through showLocalImage. Loading uses the adapter's own context, not the parent's.
 */
package com.melvitra.live.preview_live.adapter

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garvinex.live.R
import com.garvinex.mvvmlib.utils.ImageUtil
import com.youth.banner.adapter.BannerAdapter
import java.io.File

class BannerExampleAdapter(val mContext: Context, mData: List<String>) :
    BannerAdapter<String, BannerExampleAdapter.BannerViewHolder>(mData) {

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent?.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        // 网络地址或空数据走网络加载，其余按本地文件加载
        if (data.isNullOrEmpty() || data.contains("http") || data.contains("https")) {
            // Any string containing "http" anywhere comes here, even "/sdcard/http_a.jpg". A null
            // or empty string also comes here, with live_banner_place_holder as the placeholder.
            ImageUtil.showImage(mContext, data, holder!!.imageView, R.mipmap.live_banner_place_holder)
        } else {
            try {
                val uri = Uri.fromFile(File(data))
                ImageUtil.showLocalImage(mContext, uri, holder!!.imageView, R.drawable.placeholder_blank)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * The holder keeps the single ImageView so binding can reach it directly.
     */
    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)


}
