/*
 * Binds one editable lottery prize row, where the typed name and price are written straight back
 * into the bound bean. Tapping the image picks a photo cropped square, uploads it through the
 * supplied view-model scope, and stores the first returned URL on the bean. The delete button does
 * not touch the list itself; it posts the row position on an event bus for whoever owns the data.
 */
package com.melvitra.live.preview_live.viewmanager

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melvitra.live.preview_live.bean.LiveLotteryDrawBean
import com.melvitra.live.preview_live.util.LiveUploadUtil
import com.melvitra.live.preview_live.util.LiveUtil
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.customTextChangedListener
import com.garvinex.mvvmlib.utils.notNullStr
import com.garvinex.mvvmlib.utils.priceFormat2
import com.garvinex.mvvmlib.vm.BaseViewModel
import com.sl.utakephoto.crop.CropOptions

import java.util.LinkedList

/**
 * ==========================================
 *
 * @desc 抽奖奖品编辑管理
 *
 * ==========================================
 */
class LiveLotteryEditManager(var mContext: FragmentActivity,var scope:BaseViewModel):MultipleViewManager<LiveLotteryDrawBean>() {

    override fun getLayoutResId(layoutCode: Int): Int = R.layout.item_live_lotterydraw_layout
    override fun onBindViewHolder(helper: MultipleViewHolder, position: Int, data: LiveLotteryDrawBean) {
        val image = helper.getView(R.id.mLiveLotteryDrawImage) as ImageView
        val name = helper.getView(R.id.mLiveLotteryName) as EditText
        val price = helper.getView(R.id.mLiveLotteryValue) as EditText
        val delete = helper.getView<View>(R.id.mLiveLotteryDrawDelete)

        name.customTextChangedListener {
            data.prize_name = it?.toString()
        }

        price.customTextChangedListener {
            try {
                // Blank input clears the price to null, and "12.5" becomes 12.5; unparsable text
                // such as "1.2.3" throws, is caught, and leaves the previous price unchanged.
                data.prize_price = if(it?.toString().isNullOrBlank()) null else it.toString().toDouble()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        val tips = helper.getView(R.id.mLiveNoticeRewardLabel) as TextView
        // Labels are 1-based, so position 0 shows "奖项1".
        tips.text = String.format("奖项${position+1}:      ")

        (helper.getView(R.id.mLiveLotteryName) as TextView).text = data.prize_name.notNullStr()
        (helper.getView(R.id.mLiveLotteryValue) as TextView).text =
            (data.prize_price?.priceFormat2()).notNullStr()
        ImageUtil.showImageWithCorner(mContext, data.prize_image, image)

        delete.setOnClickListener {
            // The position is the one captured at bind time, so the list must be rebound after a
            // removal or later rows post stale indexes.
            LiveEventBus.get("live_lottery_draw_delete",Int::class.java).post(position)
        }


        image.setOnClickListener {

            // The crop result goes into a single-item list because the upload helper takes a list
            // of URIs.
            LiveUtil.choosePic(mContext,getDefaultCropOptions()){ uri ->
                LiveUploadUtil.uploadImages(mContext,scope, LinkedList<Uri>().also { it.add(uri);  }, {
                    // Only the first uploaded URL is kept, and it is null if the upload returns an
                    // empty list.
                    data.prize_image = it.firstOrNull()
                    ImageUtil.showImageWithCorner(mContext, it.firstOrNull(), image)
                })
            }

        }
    }

    /**
     * Forces a 1:1 crop scaled to 400×400 using the library's own crop screen.
     */
    private fun getDefaultCropOptions(): CropOptions =
        CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(400)
            .setOutputY(400).setWithOwnCrop(true).create()
}
