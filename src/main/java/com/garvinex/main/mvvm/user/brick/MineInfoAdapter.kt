/*
 * Binds MineInfoEntity items into the item_mine_info cells. Each cell gets a title, a background
 * icon and a MoneyView value. The two divider lines, line1 and line2, are shown or hidden from the
 * cell's layoutPosition and the total item count, with items paired by the parity of their
 * position.
 */
package com.garvinex.main.mvvm.user.brick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.main.mvvm.user.entity.MineInfoEntity
import com.garvinex.main.widget.MoneyView

class MineInfoAdapter : BaseQuickAdapter<MineInfoEntity, BaseViewHolder>(R.layout.item_mine_info) {
    override fun convert(helper: BaseViewHolder, item: MineInfoEntity) {
        val dataLength= data.size
        helper.setText(R.id.title,item.title)
        helper.setBackgroundRes(R.id.iconImg,item.image)
        val totalBalance: MoneyView = helper.getView(R.id.account_balance_view)
        totalBalance.setText(item.value)
        //最右边一般都没有第1条线（总是遮挡住）
        when (helper.layoutPosition % 2==0){
            true-> helper.setVisible(R.id.line1,true)
            false->helper.setVisible(R.id.line1,false)
        }
        //actually it strated from 0
        when (dataLength%2==0) { //偶数个
            true->when (helper.layoutPosition==dataLength-1||helper.layoutPosition == dataLength - 2) {
                true->helper.setVisible(R.id.line2,false)
                false->helper.setVisible(R.id.line2,true)
            }
            false->//最后一项没有第2条线
                when (helper.layoutPosition==dataLength-1) {
                    true->{
                        helper.setVisible(R.id.line2,false)
                        helper.setVisible(R.id.line1,false)
                    }
                    false->helper.setVisible(R.id.line2,true)
                }
        }
    }
}
