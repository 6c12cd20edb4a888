/*
 * Binds key/value pairs into rows and shows or hides two divider views based on each item's
 * position and the list size, keeping no state of its own.
 */
package com.garvinex.main.mvvm.user.brick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.StoreInfoItem

class StoreInfoItemAdapter: BaseQuickAdapter<StoreInfoItem, BaseViewHolder>(R.layout.item_store_item) {
    override fun convert(helper: BaseViewHolder, item: StoreInfoItem) {
        helper.setText(R.id.keyTv,item.key)
            .setText(R.id.valueTv,item.value)
            .setVisible(R.id.line,helper.layoutPosition%2==0)
        // The second divider is hidden on the trailing items: for an even size the last two
        // positions (6 items hide 4 and 5), for an odd size only the last (5 items hide 4).
        if (data.size%2==0){
            helper.setVisible(R.id.line2,helper.layoutPosition != data.size-2 && helper.layoutPosition != data.size-1)
        }else{
            helper.setVisible(R.id.line2,helper.layoutPosition != data.size-1)
        }
    }
}
