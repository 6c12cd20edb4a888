/*
 * Binds one banner thumbnail, optionally resizing it to a shared fixed size, and loads it with
 * centre-crop and rounded corners. Deleting posts the row position on an event bus, and the delete
 * button is hidden when the list is not editable.
 */
package com.melvitra.live.preview_live.viewmanager

import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveNoticeBannerBean
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.GlideRoundTransform

/**
 * ==========================================
 *
 * @desc 预告banner删除
 *
 * ==========================================
 */
class LiveNoticeBannerManager(var context:FragmentActivity,var isEditable:Boolean = true) : MultipleViewManager<LiveNoticeBannerBean>(){
    /**
     * When null, the image keeps the size from its layout; set it before binding so every row gets
     * the same dimensions.
     */
    var config : ImagesDimensionConfig? = null

    class ImagesDimensionConfig(
        var imageWidth:Int,
        var imageHeight:Int
    )

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_livenotice_banner

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveNoticeBannerBean) {

        val image = holder.getView(R.id.mItemLiveBannerImage) as ImageView

        if (config != null){
            val params = image.layoutParams

            params.width = config!!.imageWidth
            params.height = config!!.imageHeight

            // The params are assigned back so the view picks up the changed size.
            image.layoutParams = params
        }

        // Using the application context ties the load to the app lifecycle rather than the
        // activity. The local url is preferred, with netUrl as the fallback.
        Glide.with(context.applicationContext)
            .load(data.url ?: data.netUrl)
            .placeholder(R.mipmap.placeholder_img_rectangle_big)
            .transform(CenterCrop(), GlideRoundTransform(4))
            .into(image)

        val delete = holder.getView<View>(R.id.mItemLiveBannerDelete)

        delete.setOnClickListener {
            LiveEventBus.get("live_notice_delete_banner",Int::class.java).post(position)
        }
        // The click listener is still attached when hidden, but a GONE view cannot be tapped.
        delete.visibility = if (!isEditable) View.GONE else View.VISIBLE


    }


}
