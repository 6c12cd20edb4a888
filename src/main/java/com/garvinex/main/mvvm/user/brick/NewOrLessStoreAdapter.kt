/*
 * Fills each agent row of a BaseQuickAdapter list: avatar loaded by Glide with a default
 * placeholder on error, name, time, code, level name, and a bracketed description.
 */
package com.garvinex.main.mvvm.user.brick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.NewOrLessAgent

class NewOrLessStoreAdapter : BaseQuickAdapter<NewOrLessAgent, BaseViewHolder>(R.layout.item_new_or_less_store) {
    override fun convert(helper: BaseViewHolder, item: NewOrLessAgent) {
        Glide.with(helper.itemView.context)
                .load(item.headImgUrl)
                .error(R.mipmap.avatar_default_placeholder).centerCrop().into(helper.getView<ImageView>(R.id.avatar))
        helper.setText(R.id.nicknameTv, item.agentName)
            .setText(R.id.dateTv, item.times)
            .setText(R.id.codeTv, item.agentCode)
            .setText(R.id.storeLevelTv, item.levelName?:"")
        // With no description, the status text is cleared and the level label is hidden; otherwise
        // the description shows in parentheses next to the level.
        if(item.describeTxt.isNullOrEmpty()) {
            helper.setText(R.id.store_status_tv, "")
            helper.setGone(R.id.storeLevelTv, true)
        }
        else{
            helper.setText(R.id.store_status_tv, "("+ item.describeTxt +")")
            helper.setGone(R.id.storeLevelTv, false)
        }
    }
}
