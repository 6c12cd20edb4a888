/*
 * Shows the "add banner" tile, which opens a multi-photo picker preloaded with the banners already
 * chosen. The picked photos come back to the hosting activity's result handler rather than to this
 * class, so the activity is responsible for updating the list.
 */
package com.melvitra.live.preview_live.viewmanager

import android.view.View

import androidx.fragment.app.FragmentActivity

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.melvitra.live.preview_live.activity.LivePreviewActivity
import com.melvitra.live.preview_live.bean.LiveNoticeBannerBean
import com.melvitra.live.preview_live.interfaces.GetSelectDatasInterface
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager

/**
 * ==========================================
 *
 * @desc 预告banner添加
 *
 * ==========================================
 */
class LiveNoticeBannerAddManager(var context:FragmentActivity, var getImages: GetSelectDatasInterface<String>):MultipleViewManager<LiveNoticeBannerBean>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_livenotice_banner_add

    override fun onBindViewHolder(holder: MultipleViewHolder, position: Int, data: LiveNoticeBannerBean) {

        val img = holder.getView<View>(R.id.mLiveNoticeBannerAdd)


        // The preselected photos are read from the interface at tap time, so they reflect the
        // current list and not the state at bind time.
        img.setOnClickListener {
            val photoPickerPreviewIntent = BGAPhotoPickerActivity.IntentBuilder(context)
                .selectedPhotos(getImages.data)
                .maxChooseCount(MAX_COUNT)
                .build()
            // The request code must match the one the hosting activity checks in onActivityResult
            // to read back the chosen photos.
            context.startActivityForResult(photoPickerPreviewIntent, LivePreviewActivity.BANNER_PICK_RESULT)
        }

    }

    companion object{
        /**
         * Passed to the picker as its maximum choose count.
         */
        private const val MAX_COUNT = 9
    }
}
