/*
 * Binds tool entries to a coloured name, an icon and a count badge, choosing a local drawable or a
 * remote image for each item.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.Tools
import com.garvinex.mvvmlib.utils.ImageUtil
import com.garvinex.mvvmlib.utils.getResourceColor

class ToolsAdapter : BaseQuickAdapter<Tools, BaseViewHolder>(R.layout.item_personal_tools) {
    override fun convert(helper: BaseViewHolder, item: Tools) {
        helper.setText(R.id.text,item.name)
            .setTextColor(R.id.text,getResourceColor(item.color))
        // A null or empty picUrl uses the local resource res; otherwise ImageUtil loads the URL
        // into the same view.
        if (item.picUrl.isNullOrEmpty()){
            helper.setImageResource(R.id.image,item.res)
        }else{
            ImageUtil.showImage(mContext,item.picUrl,helper.getView<ImageView>(R.id.image))
        }
        // The flag passed to setGone means visible: a positive num shows the badge with its count,
        // while zero or below hides it entirely.
        if (item.num>0){
            helper.setGone(R.id.num,true)
            helper.setText(R.id.num,item.num.toString())
        }else{
            helper.setGone(R.id.num,false)
        }
    }
}
