/*
 * Renders an order-style custom chat message at a fixed width. layoutVariableViews decodes the
 * message into a CustomGoodsMessageBean, then either clears every field or passes the order to
 * setupData. setupData fills the header texts, installs a horizontal ChatGoodsItemSubAdapter once
 * per view, and finishes in addSubGoodsList, which rewrites the summary line and the adapter data.
 * Subclasses swap the decoder through getCustomGoodsOrOrderBean and the fields through setupData.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvinex.mvvmlib.utils.TimeUtils
import com.garvinex.mvvmlib.utils.dp2px
import com.garvinex.mvvmlib.utils.priceFormat
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderBean
import com.tencent.qcloud.tuikit.tuichat.bean.ChatSelectOrderSubBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGoodsMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.ChatGoodsItemSubAdapter

/**
 * Description 自定义商品消息
 */
open class CustomGoodsMessageHolder(itemView: View) : MessageContentHolder(itemView) {
    companion object {
        val TAG: String = CustomGoodsMessageHolder::class.java.simpleName
    }

    /**
     * Each bind creates a fresh bean, so no parsed state carries over between messages.
     */
    protected open fun getCustomGoodsOrOrderBean(): CustomGoodsMessageBean = CustomGoodsMessageBean()
    override fun getVariableLayout(): Int = R.layout.item_chatlist_order

    override fun layoutVariableViews(msg: TUIMessageBean, position: Int) {
        val customGoodsBean = getCustomGoodsOrOrderBean()
        customGoodsBean.onProcessMessage(msg.v2TIMMessage)
        val data: ChatSelectOrderBean? = customGoodsBean.data
        //固定消息宽度
        changeViewWidth(msgContentFrame, dp2px(240f))
        // Null data or a null or blank id counts as no order. The holder is recycled, so every
        // text and the nested list are emptied to keep the previous message from showing.
        if (data?.id.isNullOrBlank()) {
            setText(R.id.mChatItemGoodsCategory, "")
            setText(R.id.mChatItemGoodsTime, "")
            setText(R.id.mChatGoodsPrice, "")
            setText(R.id.mChatItemGoodsDesc, "")
            (itemView.findViewById<RecyclerView>(R.id.mChatItemGoodsRecycle).adapter as? ChatGoodsItemSubAdapter)?.let {
                it.data.clear()
                it.notifyDataSetChanged()
            }
            return
        }
        // Null data yields a null id and returns above, so data is non-null here.
        setupData(data!!)
    }

    open fun setupData(data: ChatSelectOrderBean) {
        setText(R.id.mChatItemGoodsCategory, "订单号:${data.id}")
        setText(R.id.mChatItemGoodsTime, TimeUtils.getMDHMFromMillion(TimeUtils.getMillionFromYMDHms(data.creattime ?: "")))
        setText(R.id.mChatGoodsPrice, "商品总额: ${data.disgood_price.priceFormat()}")
        val recycleView = itemView.findViewById<RecyclerView>(R.id.mChatItemGoodsRecycle)
        // addSubGoodsList casts to this adapter type, so it must run after this step.
        if (recycleView.adapter == null) {
            recycleView.layoutManager = LinearLayoutManager(itemView.context).also { it.orientation = LinearLayoutManager.HORIZONTAL }
            recycleView.adapter = ChatGoodsItemSubAdapter(R.layout.item_chat_goods, arrayListOf<ChatSelectOrderSubBean>())
        }
        // This replaces the order-number text set first, so the category shows the type title.
        setText(R.id.mChatItemGoodsCategory, getTypeTitle(data.goodType))
        addSubGoodsList(data.goodList)
    }

    private fun getTypeTitle(goodType: Int): String {
        return "团购特卖专区"
    }


    /**
     ** Description：添加子商品列表,
     */
    protected fun addSubGoodsList(subBeans: List<ChatSelectOrderSubBean>?) {
        // For three items whose first is named A, this gives A等3件商品. A null list gives 等0件商品.
        val desc = subBeans?.firstOrNull()?.goodName ?: subBeans?.firstOrNull()?.good_name ?: ""
        setText(R.id.mChatItemGoodsDesc, "${desc}等${subBeans?.size ?: 0}件商品")
        val recycleView = itemView.findViewById<RecyclerView>(R.id.mChatItemGoodsRecycle)
        val mSubAdapter = (recycleView.adapter as ChatGoodsItemSubAdapter)
        // Old rows are cleared first. The null branch notifies explicitly so the emptied list is
        // redrawn.
        mSubAdapter.data.clear()
        if (subBeans != null) {
            mSubAdapter.addData(subBeans)
        } else {
            mSubAdapter.notifyDataSetChanged()
        }
    }

    open fun setText(id: Int, string: String) {
        itemView.findViewById<TextView>(id).text = string
    }
}
