/*
 * Renders a selectable order as a card with its category, time, item count, summary and total
 * price. Each card also has a horizontal RecyclerView of the order's goods, driven by a
 * ChatGoodsItemSubAdapter.
 */
package com.garvinex.main.mvvm.immsg.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garvinex.main.R
import com.garvinex.mvvmlib.utils.priceFormat
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderSubBean
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.ChatGoodsItemSubAdapter

class ChatSelectOrderItemAdapter(
    val context: Context,
    layoutId:Int,
    list: MutableList<ChatSelectOrderBean>
) : BaseQuickAdapter<ChatSelectOrderBean, ChatSelectOrderItemAdapter.ChatSelectOrderHolder>(layoutId, list) {
    override fun convert(helper: ChatSelectOrderHolder, item: ChatSelectOrderBean?) {
        helper.setText(R.id.mChatItemGoodsCategory, getTypeTitle(item?.goodType))
        helper.setText(R.id.mChatItemGoodsTime, item?.creattime?:"")
        // For example, a goodList of 3 gives "共3件", and a null list gives "共0件".
        helper.setText(R.id.mChatItemGoodsCount, "共${item?.goodList?.size?:0}件")
        // For example, a first good named "Tea" in a 3-item list gives "Tea等3件商品".
        helper.setText(R.id.mChatItemGoodsDesc, String.format("%s等%d件商品", item?.goodList?.firstOrNull()?.goodName?:"", item?.goodList?.size?:0))
        helper.setText(R.id.mChatGoodsPrice, "商品总额: ${item?.disgood_price?.priceFormat()}")
        val recycleView = helper.getView<RecyclerView>(R.id.mChatItemGoodsRecycle)
        // Recycled holders already carry their nested adapter and layout manager, so they are only
        // created once per view.
        if(recycleView.adapter == null){
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = RecyclerView.HORIZONTAL
            recycleView.layoutManager = layoutManager
            recycleView.adapter = ChatGoodsItemSubAdapter(R.layout.item_chat_goods, mutableListOf<ChatSelectOrderSubBean>())
        }
        val goodsList = item?.goodList
        (recycleView.adapter as ChatGoodsItemSubAdapter).run {
            // Clearing first keeps a recycled row from showing the goods of the order it displayed
            // before.
            data.clear()
            goodsList?.let {
                // When goodList is null, nothing is added, and notifyDataSetChanged refreshes the
                // now-empty list instead.
                addData(it)
            } ?: notifyDataSetChanged()
        }
    }

    /**
     * Types 0, 1 and 2, any other value and null all yield the same title.
     */
    private fun getTypeTitle(type:Int?):String{
        return when(type){
            0,1,2 -> "团购特卖专区"
            else -> "团购特卖专区"
        }
    }

    class ChatSelectOrderHolder(itemView: View) : BaseViewHolder(itemView)
}
