/*
 * Binds one red-packet record row: the avatar, the name and time as given, and a description line
 * built from the amount and the category.
 */
package com.melvitra.live.preview_live.viewmanager

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.melvitra.live.preview_live.bean.RedpkgRecordBean
import com.melvitra.live.preview_live.extensions.formatHtmlStr
import com.garvinex.live.R
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewManager
import com.garvinex.mvvmlib.adapter.multiple.MultipleViewHolder
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.priceFormat
import com.garvinex.mvvmlib.utils.dp2px

class LiveStartRecpkgRecordManager(var context: FragmentActivity):MultipleViewManager<RedpkgRecordBean>() {
    override fun getLayoutResId(layoutCode: Int): Int {
        return R.layout.item_redpkg_record
    }

    override fun onBindViewHolder(
        holder: MultipleViewHolder,
        position: Int,
        data: RedpkgRecordBean
    ) {
        ImageUtil.showImageAvatar(context, data.headimage , holder.getView(R.id.mRedpkgRecordImage), 0, dp2px(30F))
        holder.getView<TextView>(R.id.mRedpkgRecordName).text = data.name
        holder.getView<TextView>(R.id.mRedpkgRecordTime).text = data.time



        // Only the category 现金红包 wraps its text in a colored font tag. Every other category shows
        // the amount with 礼品红包 and no markup. Both forms go through formatHtmlStr before the text
        // is set.
        val redpkgDesc = if(data.category == "现金红包"){
            "<font color='#f6376f'>${data.money.priceFormat()} 现金红包</font>"
        } else{
            "${data.money.priceFormat()} 礼品红包"
        }
        val desc = formatHtmlStr(redpkgDesc)
        holder.getView<TextView>(R.id.mRedpkgRecordDesc).text = desc



    }
}
