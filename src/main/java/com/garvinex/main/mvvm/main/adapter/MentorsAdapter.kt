/*
 * Binds a mentor's avatar, name and category line into each row, and registers the add-contact and
 * select-mentor buttons as child-click targets for the owning screen.
 */
package com.garvinex.main.mvvm.main.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.main.entity.MentorsEntity

class MentorsAdapter : BaseQuickAdapter<MentorsEntity, BaseViewHolder>(R.layout.item_mentors) {

    private val splitStr = " | "

    override fun convert(helper: BaseViewHolder, item: MentorsEntity) {
        //头像
        Glide.with(mContext).load(item.userImg).circleCrop().into(helper.getView(R.id.avatar))
        //分类
        var temp = "${item.beautiful}${splitStr}${item.healthy}"
        // Drops the separator when either part is empty, e.g. beautiful "" and healthy "Skin"
        // gives " | Skin", which becomes "Skin". Both parts empty gives "".
        if (temp.startsWith(splitStr) || temp.endsWith(splitStr)) {
            temp = temp.replace(splitStr, "")
        }
        //名称
        helper.setText(R.id.nameTv, item.name)
            .setText(R.id.storeTv, temp)
        //选择导师、添加微信id
        helper.addOnClickListener(R.id.addWX)
        helper.addOnClickListener(R.id.selectMentors)
    }

}
